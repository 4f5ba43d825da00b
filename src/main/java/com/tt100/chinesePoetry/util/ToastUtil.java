/*
 * Wraps Toast.makeText so that a caller makes and shows a message in one call.
 */
package com.tt100.chinesePoetry.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	/** Shows the text for the given Toast duration. */
	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
