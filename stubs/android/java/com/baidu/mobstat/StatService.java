/* Stand-in for the Baidu analytics service (com.baidu.mobstat): the app's calls are accepted and do nothing. */
package com.baidu.mobstat;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public class StatService {
	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Fragment fragment) {
	}

	public static void onPause(Fragment fragment) {
	}

	public static void setAppChannel(Context context, String channel, boolean withLocation) {
	}
}
