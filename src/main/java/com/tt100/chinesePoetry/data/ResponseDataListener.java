/*
 * Callback pair for list requests: the parsed items on success, otherwise a VolleyError.
 */
package com.tt100.chinesePoetry.data;

import com.android.volley.VolleyError;

import java.util.List;

public interface ResponseDataListener<T> {
	 void onResponseList(List<T> objectList);
	 void onErrorResponse(VolleyError error);
}
