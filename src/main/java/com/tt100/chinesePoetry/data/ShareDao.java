/*
 * Declares loading catalog entries, delivered as a list of CatalogS through a
 * ResponseDataListener.
 */
package com.tt100.chinesePoetry.data;

import com.tt100.chinesePoetry.bean.CatalogS;

public interface ShareDao {
	 void initCatalogInfo(ResponseDataListener<CatalogS> dataListener);
}
