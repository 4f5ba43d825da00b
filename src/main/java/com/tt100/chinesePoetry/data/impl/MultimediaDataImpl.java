package com.tt100.chinesePoetry.data.impl;

import android.content.Context;

import cn.shrek.base.util.BaseUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.bean.MultimediaBo;
import com.tt100.chinesePoetry.data.MultimediaDao;
import com.tt100.chinesePoetry.data.ResponseObjectListener;
import com.tt100.chinesePoetry.net.bean.RequestBean;
import com.tt100.chinesePoetry.net.impl.ServiceDaoImpl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MultimediaDataImpl implements MultimediaDao {
	Context context;
	ServiceDaoImpl serviceDao;

	public MultimediaDataImpl(Context context) {
		super();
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
					JSONObject multimedia = new JSONObject(response).getJSONObject("DataTable");
					// the first row of the table is written as [[...]]
					String patternStr = "\\[\\[(.*?)\\]\\]";
					Pattern p = Pattern.compile(patternStr);
					// The non-greedy pattern runs over the whole DataTable JSON text and takes
					// only the first [[...]] row, so any later rows are ignored.
					Matcher m = p.matcher(multimedia.toString());
					// When no row is found, or the JSON fails to parse, the listener is never
					// called.
					if (m.find()) {
						String matchStr = m.group();
						matchStr = matchStr.replace("[", "").replace("]", "");
						// Fields are split on every comma after all brackets are removed, so the
						// row needs at least 65 fields for index 64 to exist.
						String[] multimedia1 = matchStr.split(",");
						MultimediaBo multimediaBo = new MultimediaBo();
						multimediaBo.setId(BaseUtil.parseLong(multimedia1[0]));
						multimediaBo.setTitle(formatStr(multimedia1[7]));
						multimediaBo.setAuthor(formatStr(multimedia1[12]));
						multimediaBo.setSummary(formatStr(multimedia1[17]));
						multimediaBo.setSourceURL(formatStr(multimedia1[63]));
						multimediaBo.setCatalogID(BaseUtil.parseLong(multimedia1[2]));
						multimediaBo.setFileName(formatStr(multimedia1[64]));
						objectListener.onResponseList(multimediaBo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				objectListener.onErrorResponse(error);
			}
		});

	}

	private String formatStr(String formatStr) {
		// An escaped newline is parked as "#$" while quotes and backslashes are stripped, then
		// restored: "a\nb" with quotes becomes a\nb.
		return formatStr.replace("\\n", "#$").replace("\"", "").replace("\\", "").replace("#$", "\\n");
	}
}
