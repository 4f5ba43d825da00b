/*
 * Gives each test its own CmsServer and routes the JVM's HTTP traffic to it through the standard
 * proxy properties, removing both after the test. await drives Robolectric's main looper, where
 * replies are delivered. Reply records whichever listener call arrives, so a test can block on it
 * with get.
 */
package com.tt100.chinesePoetry;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.data.ResponseDataListener;
import com.tt100.chinesePoetry.data.ResponseObjectListener;

import java.util.List;
import java.util.concurrent.Callable;

import cms.CmsServer;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the tests that run against the CMS stand-in: a fresh server for each test, which the app
 * reaches through the JVM proxy setting, and a way to wait for the replies on the main looper.
 */
public abstract class ServerTestBase {
	protected CmsServer server;

	@Before
	public void startServer() {
		server = CmsServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		// The port is read back from the server rather than fixed.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		server.stop();
		// Cleared so that a later test without a server is not routed to a stopped port.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Runs the main looper until the condition holds; fails after 10 seconds. */
	public static void await(Callable<Boolean> condition) {
		long deadline = System.currentTimeMillis() + 10000;
		try {
			// The condition is checked before each idle, so one already met returns at once.
			// fail's AssertionError is not an Exception, so it passes the catch unchanged.
			while (!condition.call()) {
				if (System.currentTimeMillis() > deadline) {
					fail("timed out waiting");
				}
				shadowOf(Looper.getMainLooper()).idle();
				// The pause gives the request threads time between looper passes.
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Keeps what a data call hands its listener, and waits for it. */
	public static class Reply<T> implements ResponseDataListener<T>, ResponseObjectListener<T>, Response.Listener<T>,
			Response.ErrorListener {
		public List<T> list;
		public T object;
		public VolleyError error;

		@Override
		public void onResponseList(List<T> objectList) {
			list = objectList;
		}

		@Override
		public void onResponseList(T objectInfo) {
			object = objectInfo;
		}

		@Override
		public void onResponse(T response) {
			object = response;
		}

		@Override
		public void onErrorResponse(VolleyError volleyError) {
			error = volleyError;
		}

		/** Waits for the reply and fails on an error. */
		public Reply<T> get() {
			await(() -> list != null || object != null || error != null);
			if (error != null) {
				throw new AssertionError("request failed", error);
			}
			return this;
		}
	}
}
