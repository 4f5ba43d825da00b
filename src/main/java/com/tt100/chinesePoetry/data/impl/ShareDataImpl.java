/*
 * Loads the full catalog list from the server and hands it to the caller's listener in one call.
 * The reply goes through NetHelper.parseToNormalJson and its data array is mapped to CatalogS. A
 * request error and a parse failure both reach the same listener's onErrorResponse.
 */
package com.tt100.chinesePoetry.data.impl;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.bean.CatalogS;
import com.tt100.chinesePoetry.data.ResponseDataListener;
import com.tt100.chinesePoetry.data.ShareDao;
import com.tt100.chinesePoetry.net.NetHelper;
import com.tt100.chinesePoetry.net.bean.RequestBean;
import com.tt100.chinesePoetry.net.impl.ServiceDaoImpl;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareDataImpl implements ShareDao
{
	Context context;
	ServiceDaoImpl serviceDao;
	public ShareDataImpl(Context context)
	{
		this.context = context;
		serviceDao = ServiceDaoImpl.instance(context);
	}

	@Override
	public void initCatalogInfo(final ResponseDataListener<CatalogS> dataListener)
	{
		// Unlike the catalog lookups in PoetryDataImpl, no level filter is sent.
		serviceDao.getJsonString(
				new RequestBean("catalog", ""),
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(final String response)
					{
						String strResult = NetHelper.parseToNormalJson(response);
						try
						{
							JSONObject root = new JSONObject(strResult);
							JSONArray column = root.getJSONArray("data");
							List<CatalogS> list = JSON.parseArray(column.toString(), CatalogS.class);

							// The whole parsed list is passed on, empty or not; no name filtering
							// happens here.
							dataListener.onResponseList(list);
						} catch (JSONException e)
						{
							// A parse failure goes to dataListener as a ParseError.
							e.printStackTrace();
							dataListener.onErrorResponse(new ParseError(e));
						}
					}
				},
				new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						Log.e("TAG", error.getMessage(), error);
						dataListener.onErrorResponse(error);
					}
				});
	}
}
