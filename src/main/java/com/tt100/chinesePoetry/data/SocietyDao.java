package com.tt100.chinesePoetry.data;

import android.widget.ImageView;

import com.tt100.chinesePoetry.bean.ArticleInfoS;
import com.tt100.chinesePoetry.bean.PoetSearchResult;

/**
 * Society articles by page, plus search and head images. Search replies with PoetSearchResult
 * items, not ArticleInfoS.
 */
public interface SocietyDao {
	 void getSocietyList(int pageIndex,ResponseDataListener<ArticleInfoS> dataListener);
	 void search(String queryStr,int pageIndex,ResponseDataListener<PoetSearchResult> dataListener);
	 void setPoetHeadPic(String picUrl, ImageView imageView);
	 void getBitmap(ResponseBitmapListener bitmapListener, String url);
}
