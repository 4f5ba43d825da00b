package com.tt100.chinesePoetry.data.impl;

import android.content.Context;

import cn.shrek.base.util.BaseUtil;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.bean.MultimediaBo;
import com.tt100.chinesePoetry.data.MultimediaDao;
import com.tt100.chinesePoetry.data.ResponseObjectListener;
import com.tt100.chinesePoetry.net.bean.RequestBean;
import com.tt100.chinesePoetry.net.impl.ServiceDaoImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultimediaDataImpl implements MultimediaDao {
	Context context;
	ServiceDaoImpl serviceDao;

	public MultimediaDataImpl(Context context) {
		this.context = context;
		serviceDao = ServiceDaoImpl.instance(context);
	}

	@Override
	public void getMusicInfo(long id, final ResponseObjectListener<MultimediaBo> objectListener) {
		getMultimediaInfo(false, id, objectListener);
	}

	@Override
	public void getVideoInfo(long id, final ResponseObjectListener<MultimediaBo> objectListener) {
		getMultimediaInfo(true, id, objectListener);
	}

	/**
	 * isVideo only picks the request type, "video" or "audio"; the id goes in as {id:<id>}.
	 */
	private void getMultimediaInfo(boolean isVideo, final long id, final ResponseObjectListener<MultimediaBo> objectListener) {
		serviceDao.getJsonString(new RequestBean(isVideo ? "video" : "audio", "{id:" + id + "}"), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject dataTable = new JSONObject(response).getJSONObject("DataTable");
					// Only the first row of Values is read, so any later rows are ignored. Its
					// values are read as JSON, so a comma inside one stays in that value.
					JSONArray row = dataTable.getJSONArray("Values").getJSONArray(0);
					// The row needs at least 65 fields for index 64 to exist.
					MultimediaBo multimediaBo = new MultimediaBo();
					multimediaBo.setId(BaseUtil.parseLong(row.getString(0)));
					multimediaBo.setTitle(formatStr(row.getString(7)));
					multimediaBo.setAuthor(formatStr(row.getString(12)));
					multimediaBo.setSummary(formatStr(row.getString(17)));
					multimediaBo.setSourceURL(formatStr(row.getString(63)));
					multimediaBo.setCatalogID(BaseUtil.parseLong(row.getString(2)));
					multimediaBo.setFileName(formatStr(row.getString(64)));
					objectListener.onResponseList(multimediaBo);
				} catch (JSONException e) {
					// No DataTable, no row or a row too short: the listener gets a ParseError
					e.printStackTrace();
					objectListener.onErrorResponse(new ParseError(e));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				objectListener.onErrorResponse(error);
			}
		});

	}

	private String formatStr(String text) {
		// An escaped newline is parked as "#$" while quotes and backslashes are stripped, then
		// restored: "a\nb" with quotes becomes a\nb.
		return text.replace("\\n", "#$").replace("\"", "").replace("\\", "").replace("#$", "\\n");
	}
}
