/*
 * Same shape as ResponseDataListener, except that success delivers one object rather than a list.
 */
package com.tt100.chinesePoetry.data;

import com.android.volley.VolleyError;

public interface ResponseObjectListener<T> {
	 void onResponseList(T objectInfo);
	 void onErrorResponse(VolleyError error);
}
