/*
 * Sends a form-encoded POST built from a RequestBean to a fixed JSON API and returns the response
 * body as a string, or an "Error Response" text that describes a non-200 status or an I/O failure.
 * parseToNormalJson reshapes the server's column/value table into a list of named objects.
 * getResponse only logs that reshaped form and returns the raw body.
 */
package com.tt100.chinesePoetry.net;

import android.util.Log;

import com.tt100.chinesePoetry.net.bean.RequestBean;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与服务器交互的帮助类，请求的时候，会将RequestBean进行转换
 */
public class NetHelper {
	/**
	 * Runs the request on the calling thread. Each bean field becomes one form parameter named
	 * method, username, password or params, encoded as UTF-8.
	 */
	public static String getResponse(RequestBean bean) {
		String uriAPI = "http://www.service.example/zcms/api/json";

		HttpPost httpRequest = new HttpPost(uriAPI);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", bean.getMethod()));
		params.add(new BasicNameValuePair("username", bean.getUsername()));
		params.add(new BasicNameValuePair("password", bean.getPassword()));
		params.add(new BasicNameValuePair("params", bean.getParams()));

		String result = "";
		// One client per call, shut down when the call ends, so its connection is never left open
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = httpClient
					.execute(httpRequest);
			// Only status 200 returns the body. Any other status returns "Error Response" followed
			// directly by the status line, for example "Error ResponseHTTP/1.1 500 Internal Server
			// Error".
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());
				Log.v("NetHelper", "response = "+result);
				Log.v("NetHelper", "normalJson = "+parseToNormalJson(result));
			} else {
				Log.v("NetHelper", "Error Response"
						+ httpResponse.getStatusLine().toString());
				result = "Error Response"
						+ httpResponse.getStatusLine().toString();
			}

		} catch (ClientProtocolException e) {
			Log.v("NetHelper", String.valueOf(e.getMessage()));
			e.printStackTrace();
			result = "Error Response" + e;
		} catch (UnsupportedEncodingException e) {
			// This branch leaves result as the empty string, unlike the other failures.
			Log.v("NetHelper", String.valueOf(e.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			Log.v("NetHelper", String.valueOf(e.getMessage()));
			e.printStackTrace();
			result = "Error Response" + e;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
	
	/**
	 * 将接收到的json转化为正常格式
	 * @param sourceJson 
	 * 源（服务器）数据
	 * @return 转化后的正常格式Json
	 */
	public static String parseToNormalJson(String sourceJson){
		// Example: Columns [{"Name":"id"},{"Name":"title"}] with Values [[7,"x"]] give data
		// [{"id":7,"title":"x"}]; column m names the m-th entry of every value row.
		JSONObject normalJson = new JSONObject();// 接受一个新的json
		try {
			JSONObject json = new JSONObject(sourceJson);//原始数据
			normalJson.put("_Status", json.getInt("_Status"));//状态放在"_Status"中
			JSONObject dataTable = json.getJSONObject("DataTable");//data信息
			JSONArray column = dataTable.getJSONArray("Columns");// Column信息
			JSONArray value = dataTable.getJSONArray("Values");// Value信息
			JSONArray targetArray = new JSONArray();//存放转换后的Json
			for (int i = 0; i < value.length(); i++) {
				JSONObject newObj = new JSONObject();//新建json用来放置一个数据
				JSONArray valueArray = value.optJSONArray(i);//将第i个值取出来
				for (int m = 0; m < column.length(); m++) {//遍历将name作为键，每个数值作为对应的数值存到这个新的jo里面
					// A value row shorter than Columns yields null from opt, and putting null
					// leaves that key out of the object.
					newObj.put(column.getJSONObject(m).getString("Name"),
									valueArray.opt(m));
				}
				targetArray.put(newObj);
			}
			normalJson.put("@type", dataTable.getString("@type"));//数据类型
			normalJson.put("data", targetArray);//数据内容
		} catch (JSONException e) {
			// A missing key or wrong type stops the conversion, and the output keeps only what was
			// put before it: just _Status when DataTable is absent, or "{}" when the source is not
			// valid JSON.
			e.printStackTrace();
		}
		return normalJson.toString();
	}
}
