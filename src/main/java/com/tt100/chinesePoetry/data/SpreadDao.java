/*
 * Declares one fetch that delivers IndexMainIcon items through a ResponseDataListener.
 */
package com.tt100.chinesePoetry.data;

import com.tt100.chinesePoetry.bean.IndexMainIcon;

public interface SpreadDao {
	 void getFourSpread(ResponseDataListener<IndexMainIcon> dataListener);
}
