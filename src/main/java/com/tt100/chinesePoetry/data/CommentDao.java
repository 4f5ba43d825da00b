/*
 * Declares comment access. getCommentList delivers parsed CommentS items through a
 * ResponseDataListener, while addComment passes the raw reply string to Volley listeners for the
 * caller to parse.
 */
package com.tt100.chinesePoetry.data;

import android.widget.ImageView;

import com.android.volley.Response;
import com.tt100.chinesePoetry.bean.CommentS;

public interface CommentDao {
	 void getCommentList(long contentId,String type, ResponseDataListener<CommentS> dataListener);
	 void addComment(long contentId ,String userId, String title, String content,Response.Listener<String> response,Response.ErrorListener errorListener);
	 void setPoetHeadPic(String picUrl, ImageView imageView);
	 void getBitmap(ResponseBitmapListener bitmapListener, String url);
}
