/*
 * Test helpers that drive real activities under Robolectric and seed the server through the app's
 * own network and data classes. A test first seeds data with publish, comment or login, then opens
 * a screen with start. It then reads or clicks views by id and checks the intents the screen fired
 * with started or shared. Each seeding helper reads its answer through reply.get() before
 * returning, so the data is in place before the next step. login also stores the user in the
 * application, so screens started afterwards see that user as logged in.
 */
package com.tt100.chinesePoetry.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tt100.chinesePoetry.MyApplication;
import com.tt100.chinesePoetry.ServerTestBase;
import com.tt100.chinesePoetry.bean.UserInfoS;
import com.tt100.chinesePoetry.data.impl.CommentDataImpl;
import com.tt100.chinesePoetry.data.impl.UserDataImpl;
import com.tt100.chinesePoetry.net.NetHelper;
import com.tt100.chinesePoetry.net.bean.RequestBean;
import com.tt100.chinesePoetry.net.impl.ServiceDaoImpl;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the reading screens' tests share: starting a screen, reading its views, preparing server data. */
@RunWith(RobolectricTestRunner.class)
public abstract class ReadingTestBase extends ServerTestBase {

	static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * extras are alternating key and value pairs: start(X.class, "id", "5") puts the extra "id" =
	 * "5". An odd count throws at extras[i + 1]. setup() runs the lifecycle through resume, so the
	 * returned activity is already on screen.
	 */
	static <T extends Activity> T start(Class<T> type, String... extras) {
		Intent intent = new Intent(app(), type);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Throws ClassCastException when the view is not a TextView, and NullPointerException when
	 * root has no view with that id.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		// Searches the decor view, so views anywhere in the window are found, not only those in
		// the content layout.
		return text(activity.getWindow().getDecorView(), id);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Waits until the view with that id shows the text. */
	static void awaitText(final Activity activity, final int id, final String expected) {
		await(() -> expected.equals(text(activity, id)));
	}

	/** The next screen the activity started: its class must be the given one. */
	static Intent started(Activity activity, Class<?> type) {
		// getNextStartedActivity removes the intent from Robolectric's queue, so each call sees
		// the next one. When nothing was started it returns null, and getComponent() then throws.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Waits for the share chooser and returns the text it offers. */
	static String shared(final Activity activity) {
		// peek leaves the chooser queued, so waiting does not consume it; the next line takes it
		// off the queue.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The shared text sits on the intent wrapped in EXTRA_INTENT, not on the chooser itself.
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	/** Publishes articles with these titles in the catalog, as the portal's editors would. */
	static void publish(long catalogId, String... titles) {
		for (String title : titles) {
			Reply<String> reply = new Reply<String>();
			// JSONObject.quote escapes the title, so quotes or line breaks cannot break the
			// request's JSON. status:1 asks for the article to be published at once rather than
			// held for review.
			ServiceDaoImpl.instance(app()).getJsonString(new RequestBean("addPoem",
					"{userid:2,status:1,catalogid:" + catalogId + ",title:" + JSONObject.quote(title) + ",content:'新作'}"),
					reply, reply);
			reply.get();
		}
	}

	static void comment(long articleId, String content) {
		Reply<String> reply = new Reply<String>();
		new CommentDataImpl(app()).addComment(articleId, "1", "t", content, reply, reply);
		reply.get();
	}

	static void login() throws Exception {
		Reply<String> reply = new Reply<String>();
		new UserDataImpl(app()).login("reader01", "abc123", 122, reply, reply);
		// The reply is normalised by NetHelper before its "data" array is read. get(0) throws when
		// the array is empty, that is, when the login was refused.
		String data = new JSONObject(NetHelper.parseToNormalJson(reply.get().object)).getJSONArray("data").toString();
		app().setUserInfo(JSON.parseArray(data, UserInfoS.class).get(0));
	}
}
