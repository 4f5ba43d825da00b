/*
 * Declares several icon-block fetches that deliver IndexMainIcon items, one fetch of
 * picture-player entries, and three methods that load a picture URL into an ImageView.
 */
package com.tt100.chinesePoetry.data;

import android.widget.ImageView;

import com.tt100.chinesePoetry.bean.IndexLoopPicS;
import com.tt100.chinesePoetry.bean.IndexMainIcon;

public interface IndexDao {

	 void getIndexMainIcon(ResponseDataListener<IndexMainIcon> dataListener);
	 
	 void getSpreadIcon(ResponseDataListener<IndexMainIcon> dataListener);
	 
	 void getArticleIcon(ResponseDataListener<IndexMainIcon> dataListener);
	 
	 /**
	  * Delivers IndexLoopPicS items, unlike getLoopPicIcon, which delivers IndexMainIcon.
	  */
	 void getIndexLoopPic(ResponseDataListener<IndexLoopPicS> dataListener);
	 
	 void setIndexLoopPic(String picUrl, ImageView imageView);
	 
	 void setCirclePic(String picUrl, ImageView imageView);
	 
	 void getLoopPicIcon(ResponseDataListener<IndexMainIcon> dataListener);

	 void setNormalPic(String picUrl, ImageView imageView);
}
