package com.tt100.chinesePoetry.data;

import android.app.Activity;
import android.widget.ImageView;

import cn.shrek.base.util.rest.AsyncTaskHandler;

import com.android.volley.Response;
import com.tt100.chinesePoetry.bean.ArticleInfoS;
import com.tt100.chinesePoetry.bean.PoetSearchResult;
import com.tt100.chinesePoetry.bean.ResponseBo;

/**
 * Poetry list, search and writing.
 */
public interface PoetryDao {
	 void getPoetList(int page, ResponseDataListener<ArticleInfoS> dataListener);
	 void searchPoetry(String queryStr,long catalogId, int pageIndex,ResponseDataListener<PoetSearchResult> dataListener);
	 /**
	  * Both write paths take the same poem fields. This one reports through an AsyncTaskHandler
	  * bound to an Activity, and the other writePoetry reports through Volley listeners.
	  */
	 void writePoetry(Activity activity,AsyncTaskHandler<ResponseBo> handler,String title, String content, String signature,String note,boolean isNew, long userId);
	 void writePoetry(String title, String content, String signature,String note,boolean isNew, long userId,Response.Listener<String> response,Response.ErrorListener errorListener);
	 void search(String queryStr, int pageIndex,ResponseDataListener<PoetSearchResult> dataListener);
	 void setPoetHeadPic(String picUrl, ImageView imageView);
	 void getBitmap(ResponseBitmapListener bitmapListener, String url);
}
