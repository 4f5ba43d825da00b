/*
 * Declares fetching the discover block's icons as a list, and loading a picture URL into an
 * ImageView.
 */
package com.tt100.chinesePoetry.data;

import android.widget.ImageView;

import com.tt100.chinesePoetry.bean.IndexMainIcon;

public interface DiscoverDao {
	 void getIndexMainIcon(ResponseDataListener<IndexMainIcon> dataListener);
	 void setCirclePic(String picUrl, ImageView imageView);
}
