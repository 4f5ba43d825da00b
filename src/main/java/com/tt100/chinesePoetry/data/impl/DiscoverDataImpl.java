/*
 * Implements DiscoverDao by fetching the discover icon block through ServiceDaoImpl.getIndexIcon,
 * re-decoding the reply text, and turning its blockList into IndexMainIcon beans for the listener.
 * Transport errors are forwarded unchanged. A malformed reply never reaches onErrorResponse,
 * because toObject swallows the JSONException and the listener gets whatever items were parsed.
 */
package com.tt100.chinesePoetry.data.impl;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.bean.IndexMainIcon;
import com.tt100.chinesePoetry.data.DiscoverDao;
import com.tt100.chinesePoetry.data.ResponseDataListener;
import com.tt100.chinesePoetry.net.constant.ServerConstant;
import com.tt100.chinesePoetry.net.impl.ServiceDaoImpl;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverDataImpl implements DiscoverDao {
	   Context context;
	   ServiceDaoImpl serviceDao;
	   public DiscoverDataImpl(Context context){
		   this.context=context;
		   serviceDao=ServiceDaoImpl.instance(context);
	  }
	@Override
	public void getIndexMainIcon(final ResponseDataListener<IndexMainIcon> dataListener) {
		serviceDao.getIndexIcon(ServerConstant.DISCOVER,
		        new Response.Listener<String>() {
		            @Override
		            public void onResponse(String response) {
		            	String newStr=response;
		            	try {
							// Turns the text back into bytes as Latin-1 and decodes them as UTF-8,
							// recovering text that was read with the wrong charset. Java requires
							// both charsets, so the fallback to the raw reply is not expected to
							// run.
							newStr =new String(response.getBytes("ISO-8859-1"),"UTF-8");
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
	 * Returns an empty list if the text is not an object or lacks blockName or blockList. If an
	 * item later in the array is malformed, the items before it are still returned.
	 */
	public List<IndexMainIcon> toObject(String jsonStr){
		List<IndexMainIcon> indexMainIconList=new ArrayList<IndexMainIcon>();
		 JSONObject json;
		try {
			json = new JSONObject(jsonStr);
			json.getString("blockName");
			JSONArray blockList=json.getJSONArray("blockList");
			for (int i = 0; i < blockList.length(); i++) {
				JSONObject obj = blockList.getJSONObject(i);
				IndexMainIcon indexMainIcon=new IndexMainIcon();
				  indexMainIcon.setTitle(obj.getString("blockItemTitle"));
				  
				  JSONObject typeObj=obj.getJSONObject("blockItemInfo");
				  // type and note are optional; when absent, the bean keeps whatever default it
				  // has.
				  if(typeObj.has("type")) indexMainIcon.setItemType(typeObj.getString("type"));
				  if(typeObj.has("note")) indexMainIcon.setNote(typeObj.getString("note"));
					  
				  // Splits on commas with no trimming: 12,34 gives [12, 34], a trailing comma is
				  // dropped, and an empty string gives one empty id.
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
	public void setCirclePic(String picUrl,
			ImageView imageView) {
		serviceDao.loadCircleImageByVolley(picUrl, imageView);
	}

	

}
