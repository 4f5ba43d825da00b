/*
 * Declares lookups of video or music details for one article id, each delivered as a single
 * MultimediaBo object.
 */
package com.tt100.chinesePoetry.data;

import com.tt100.chinesePoetry.bean.MultimediaBo;

public interface MultimediaDao {
	 void getVideoInfo(long articleId, ResponseObjectListener<MultimediaBo> dataListener);
	 void getMusicInfo(long articleId, ResponseObjectListener<MultimediaBo> dataListener);
}
