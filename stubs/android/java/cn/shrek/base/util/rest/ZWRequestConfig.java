/* Stand-in for the outside "ZW" framework (cn.shrek.base), written from this app's callers. */
package cn.shrek.base.util.rest;

import org.springframework.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

/** Method, headers and time-outs of a REST request; one of them is the default. */
public class ZWRequestConfig {
	private static ZWRequestConfig defaultConfig;

	private final HttpMethod method;
	private final Map<String, String> headers = new HashMap<String, String>();
	public int connTimeOut;
	public int readTimeOut;

	public ZWRequestConfig(HttpMethod method) {
		this.method = method;
	}

	public void putHeaderValue(String name, String value) {
		headers.put(name, value);
	}

	public static void setDefault(ZWRequestConfig config) {
		defaultConfig = config;
	}
}
