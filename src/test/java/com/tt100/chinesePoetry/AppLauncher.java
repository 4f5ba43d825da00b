/*
 * Launches the manifest's home activity under Robolectric, with the local CmsServer from
 * ServerTestBase answering its requests. The test waits until the loading view is gone, then
 * prints every visible non-empty text in the window's view tree.
 */
package com.tt100.chinesePoetry;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, under Robolectric and against the CMS stand-in: MyApplication,
 * then the activity of the manifest's launcher intent; once the home data have arrived it prints
 * the texts the home screen shows. Run it with: mvn -B -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher extends ServerTestBase {

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the manifest's launcher intent, so a change of home activity needs
		// no change here.
		Class<? extends Activity> home = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		final Activity activity = Robolectric.buildActivity(home, launcher).setup().get();
		final View loading = activity.findViewById(R.id.rl_rdRootView);
		// await idles the main looper between checks, letting queued main-thread work, such as
		// delivered replies, run.
		await(() -> loading.getVisibility() == View.GONE);
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A view that is not shown ends its whole branch, because isShown is false for every
		// descendant of a hidden view.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
