/*
 * Loads icon blocks and a picture-player list through the shared ServiceDaoImpl and hands the
 * parsed beans to ResponseDataListener callbacks. The four block methods call getIndexIcon with
 * different ServerConstant keys, re-decode the reply text as UTF-8 and parse it with toObject;
 * getArticleIcon also tags each item with the block name. getIndexLoopPic instead posts a
 * RequestBean and maps the data array with fastjson. The three picture setters only forward a URL
 * and an ImageView to ServiceDaoImpl's Volley loaders.
 */
package com.tt100.chinesePoetry.data.impl;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.bean.IndexLoopPicS;
import com.tt100.chinesePoetry.bean.IndexMainIcon;
import com.tt100.chinesePoetry.data.IndexDao;
import com.tt100.chinesePoetry.data.ResponseDataListener;
import com.tt100.chinesePoetry.net.NetHelper;
import com.tt100.chinesePoetry.net.bean.RequestBean;
import com.tt100.chinesePoetry.net.constant.ServerConstant;
import com.tt100.chinesePoetry.net.impl.ServiceDaoImpl;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexDataImpl implements IndexDao {
	   Context context;
	   ServiceDaoImpl serviceDao;
	   public IndexDataImpl(Context context){
		   this.context=context;
		   serviceDao=ServiceDaoImpl.instance(context);
	  }
	@Override
	public void getIndexMainIcon(final ResponseDataListener<IndexMainIcon> dataListener) {
		// Each block method passes a different ServerConstant key to getIndexIcon. The reply
		// handling that follows is the same in getSpreadIcon and getLoopPicIcon.
		serviceDao.getIndexIcon(ServerConstant.INDEX_MAINICON,
		        new Response.Listener<String>() {
		            @Override
		            public void onResponse(String response) {
		            	String newStr=response;
		            	try {
							// Re-decodes text that was read as Latin-1 back into UTF-8. Java
							// requires both charsets, so the fallback to the raw reply is not
							// expected to run.
							newStr =new String(response.getBytes("ISO-8859-1"),"UTF-8");
							Log.v("dev", "getIndexMainIcon response = " + newStr);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
		            	// A malformed reply is not reported as an error: toObject swallows the
		            	// JSONException, so the listener gets an empty or partial list.
		            	List<IndexMainIcon> indexMainIconList=toObject(newStr);
		            	dataListener.onResponseList(indexMainIconList);
		            }
		        }, new Response.ErrorListener() {
		    	@Override
		        public void onErrorResponse(VolleyError volleyError) {
		        	dataListener.onErrorResponse(volleyError);
		        }
		    });
	}
	
	@Override
	public void getSpreadIcon(final ResponseDataListener<IndexMainIcon> dataListener) {
		serviceDao.getIndexIcon(ServerConstant.INDEX_SPREADICON,
		        new Response.Listener<String>() {
		            @Override
		            public void onResponse(String response) {
		            	String newStr=response;
		            	try {
		            		newStr =new String(response.getBytes("ISO-8859-1"),"UTF-8");
		            		Log.v("dev", "两个推广数据 = " + newStr);
		            	} catch (UnsupportedEncodingException e) {
		            		e.printStackTrace();
		            	}
		            	List<IndexMainIcon> indexMainIconList=toObject(newStr);
		            	dataListener.onResponseList(indexMainIconList);
		            }
		        }, new Response.ErrorListener() {
		    	@Override
		        public void onErrorResponse(VolleyError volleyError) {
		        	dataListener.onErrorResponse(volleyError);
		        }
		    });
	}
	
	@Override
	public void getArticleIcon(final ResponseDataListener<IndexMainIcon> dataListener) {
		serviceDao.getIndexIcon(ServerConstant.INDEX_GUESS_YOU_LIKE,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
		            	String newStr=response;
		            	try {
		            		newStr =new String(response.getBytes("ISO-8859-1"),"UTF-8");
		            		Log.v("dev", "猜你喜欢数据：" + newStr);
		            	} catch (UnsupportedEncodingException e) {
		            		e.printStackTrace();
		            	}
		            	// Unlike the other block calls, a parse failure here goes to the listener
		            	// as a ParseError instead of delivering an empty list.
		            	try {
			            	JSONObject json = new JSONObject(newStr);
			            	// blockName is read here as the group label; toObject then parses the
			            	// same text again, so the reply is parsed twice.
			            	String groupName=json.getString("blockName");
			            	// Errors inside toObject are caught there. A reply with blockName but
			            	// a broken blockList therefore still reaches onResponseList as an
			            	// empty or partial list rather than a ParseError.
			            	List<IndexMainIcon> indexMainIconList=toObject(newStr);
			            	for(IndexMainIcon icon:indexMainIconList){
			            		// Every item from this block gets the same group name.
			            		icon.setGroup(groupName);
			            	}
			            	dataListener.onResponseList(indexMainIconList);
		            	} catch (JSONException e) {
		            		e.printStackTrace();
		            		dataListener.onErrorResponse(new ParseError(e));
		            	}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						dataListener.onErrorResponse(volleyError);
					}
				});
	}
	
	@Override
	public void getLoopPicIcon(final ResponseDataListener<IndexMainIcon> dataListener) {
		// Uses the block parser, so it delivers IndexMainIcon items; getIndexLoopPic fetches
		// picture-player entries through a different request.
		serviceDao.getIndexIcon(ServerConstant.INDEX_LOOP_PIC,
		        new Response.Listener<String>() {
		            @Override
		            public void onResponse(String response) {
		            	String newStr=response;
		            	try {
		            		newStr =new String(response.getBytes("ISO-8859-1"),"UTF-8");
		            		Log.v("dev", "返回的首页轮询图片数据：" + newStr);
		            	} catch (UnsupportedEncodingException e) {
		            		e.printStackTrace();
		            	}
		            	List<IndexMainIcon> indexMainIconList=toObject(newStr);
		            	dataListener.onResponseList(indexMainIconList);
		            }
		        }, new Response.ErrorListener() {
		    	@Override
		        public void onErrorResponse(VolleyError volleyError) {
		        	dataListener.onErrorResponse(volleyError);
		        }
		    });
	}
	
	/**
	 * Same parsing as DiscoverDataImpl.toObject, so a change in the block reply format needs both.
	 * A non-object reply, or one missing blockName or blockList, yields an empty list; a bad item
	 * stops the loop and keeps the items before it.
	 */
	public List<IndexMainIcon> toObject(String jsonStr){
		List<IndexMainIcon> indexMainIconList=new ArrayList<IndexMainIcon>();
		 JSONObject json;
		try {
			json = new JSONObject(jsonStr);
			// The value is discarded; the call only requires the key, since getString throws when
			// it is absent.
			json.getString("blockName");
			JSONArray blockList=json.getJSONArray("blockList");
			for (int i = 0; i < blockList.length(); i++) {
				JSONObject obj = blockList.getJSONObject(i);
				IndexMainIcon indexMainIcon=new IndexMainIcon();
				  indexMainIcon.setTitle(obj.getString("blockItemTitle"));
				  JSONObject typeObj=obj.getJSONObject("blockItemInfo");
				  if(typeObj.has("type")) indexMainIcon.setItemType(typeObj.getString("type"));
				  if(typeObj.has("note")) indexMainIcon.setNote(typeObj.getString("note"));
				  // Comma split without trimming: 5,9 gives [5, 9], and an empty detail gives a
				  // single empty id.
				  String[] articleIdArray=obj.getString("blockItemDetail").split(",");
				  indexMainIcon.setArticleIds(articleIdArray);
				  indexMainIcon.setPicPath(obj.getString("blockItemPic"));
				  indexMainIconList.add(indexMainIcon);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return indexMainIconList;
	}
	
	@Override
	  public void getIndexLoopPic(final ResponseDataListener<IndexLoopPicS> dataListener){
		  // The fixed image-player code is sent as given. The reply is reshaped by
		  // NetHelper.parseToNormalJson before it is parsed.
		  serviceDao.getJsonString(new RequestBean("playerimagedata","{imageplayercode:'sjsytpbf'}"), new Response.Listener<String>() {
		        @Override
		        public void onResponse(String response) {
		        	
		        	Log.d("TAG", response);
		    		Log.v("dev", "response = " + response);
		    		
		    		String strResult = NetHelper.parseToNormalJson(response);
		    		Log.v("dev", "strResult = " + strResult);
		    		
		    		JSONObject jsonObject;
		    		JSONArray column;
					try {
						// A JSONException, such as a missing "data" array, goes to the listener
						// as a ParseError.
						jsonObject = new JSONObject(strResult);
						column = jsonObject.getJSONArray("data");
						// fastjson binds the fields of each data element to IndexLoopPicS
						// properties.
						List<IndexLoopPicS> list=JSON.parseArray(column.toString(), IndexLoopPicS.class);  
			    		dataListener.onResponseList(list);
					} catch (JSONException e) {
						e.printStackTrace();
						dataListener.onErrorResponse(new ParseError(e));
					} 
		        }

		    }, new Response.ErrorListener() {
		        @Override
		        public void onErrorResponse(VolleyError volleyError) {
		            Log.e("TAG", volleyError.getMessage(), volleyError);
		            dataListener.onErrorResponse(volleyError);
		        }
		    });
	 }
	
	
	@Override
	public void setIndexLoopPic(String picUrl,
			ImageView imageView) {
		// setIndexLoopPic and setNormalPic make the same loadImageByVolley call, so they behave
		// alike; only setCirclePic uses the circle loader.
		serviceDao.loadImageByVolley(picUrl, imageView);
	}
	
	@Override
	public void setCirclePic(String picUrl,
			ImageView imageView) {
		serviceDao.loadCircleImageByVolley(picUrl, imageView);
	}
	
	@Override
	public void setNormalPic(String picUrl,
			ImageView imageView) {
		serviceDao.loadImageByVolley(picUrl, imageView);
	}
}
