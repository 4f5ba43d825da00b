/*
 * Implements CommentDao on the ServiceDaoImpl obtained for the given Context. getCommentList posts
 * a commentData request, reshapes the reply with NetHelper.parseToNormalJson, reads its data array
 * and maps it to CommentS beans with fastjson before calling the listener. addComment builds a
 * comment request body and passes Volley's raw callbacks straight through. The image methods only
 * delegate to ServiceDaoImpl.
 */
package com.tt100.chinesePoetry.data.impl;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.bean.CommentS;
import com.tt100.chinesePoetry.data.CommentDao;
import com.tt100.chinesePoetry.data.ResponseBitmapListener;
import com.tt100.chinesePoetry.data.ResponseDataListener;
import com.tt100.chinesePoetry.net.NetHelper;
import com.tt100.chinesePoetry.net.bean.RequestBean;
import com.tt100.chinesePoetry.net.impl.ServiceDaoImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentDataImpl implements CommentDao{
	   /**
	    * Replaced, not appended to, by each successful getCommentList reply; it holds the list
	    * last delivered to a listener.
	    */
	   private List<CommentS> commentList = new ArrayList<CommentS>();
	   Context context;
	   ServiceDaoImpl serviceDao;
	   
	   public CommentDataImpl(Context context){
		   this.context=context;
		   serviceDao=ServiceDaoImpl.instance(context);
	   }
	   
		@Override
		public void getCommentList(long contentId,String type, final ResponseDataListener<CommentS> dataListener) {
			
			   // The body is built by concatenation: contentId goes in unquoted and type inside
			   // single quotes, so contentId 42 with type poem gives {contentid:42,type:'poem'}.
			   serviceDao.getJsonString(new RequestBean("commentData","{contentid:"+contentId+",type:'"+type+"'}"), new Response.Listener<String>() {
		        @Override
		        public void onResponse(String response) {
		        	
		        	Log.d("TAG", response);
		    		Log.v("dev", "article info response = " + response);
		    		
		    		String strResult = NetHelper.parseToNormalJson(response);
		    		Log.v("dev", "article strResult = " + strResult);
		    		
		    		JSONObject jsonObject;
		    		JSONArray column;
					try {
						// Any JSONException, including a missing "data" array, goes to the
						// listener as a ParseError.
						jsonObject = new JSONObject(strResult);
						column = jsonObject.getJSONArray("data");
						commentList=JSON.parseArray(column.toString(), CommentS.class);  
			    		dataListener.onResponseList(commentList);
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
		public void addComment(long contentId, String userId, String title, String content,Response.Listener<String> response,
				Response.ErrorListener errorListener) {
			// Score is fixed at 1. Title and content are escaped first, so a title of It's is sent
			// as 'It\'s'.
			serviceDao.getJsonString(new RequestBean("comment","{contentid:"+contentId+",title:'"+escapeQuoted(title)+"',content:'"+escapeQuoted(content)+"',score:1}"), response, errorListener);

		}

		// Escapes text placed inside a single-quoted value of the request body
		private static String escapeQuoted(String text) {
			// A null title or content stays null, and string concatenation then writes the word
			// null between the quotes.
			if (text == null) return null;
			// Backslashes are doubled before quotes are escaped. In the other order, the backslash
			// added before each quote would be doubled too, giving \\' and ending the quoted value
			// early.
			return text.replace("\\", "\\\\").replace("'", "\\'");
		}

		@Override
		public void setPoetHeadPic(String picUrl, ImageView imageView) {
			serviceDao.loadCircleImageByVolley(picUrl, imageView);
		}
		
		@Override
		public void getBitmap(ResponseBitmapListener bitmapListener, String url) {
			serviceDao.getBitmap(bitmapListener, url);
		}
}
