/*
 * Callback pair for an image fetch: the Bitmap on success, otherwise the VolleyError.
 */
package com.tt100.chinesePoetry.data;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

public interface ResponseBitmapListener {
	 void onResponseList(Bitmap bitmap);
	 
	 void onErrorResponse(VolleyError error);
}
