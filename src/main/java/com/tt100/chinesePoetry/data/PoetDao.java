package com.tt100.chinesePoetry.data;

import android.widget.ImageView;

import com.tt100.chinesePoetry.bean.ArticleInfoS;
import com.tt100.chinesePoetry.bean.PoetSearchResult;

/**
 * Poet list, search and head images, all paged by an int page index.
 */
public interface PoetDao {
	 void getPoetList(int page,ResponseDataListener<ArticleInfoS> dataListener);
	 void search(String queryStr,int pageIndex,ResponseDataListener<ArticleInfoS> dataListener);
	 void onlySearch(String queryStr, int pageIndex,ResponseDataListener<PoetSearchResult> dataListener);
	 void setPoetHeadPic(String picUrl, ImageView imageView);
	 void setPoetNormalPic(String picUrl, ImageView imageView);
	 void setPoetNormalHeadPic(String picUrl, ImageView imageView);
	 /**
	  * Unlike the other methods here, this returns the poet's work ids directly rather than through
	  * a listener.
	  */
	 long[] getWorksNumber(long poetId);
	 void getBitmap(ResponseBitmapListener bitmapListener, String url);
}
