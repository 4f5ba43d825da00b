/*
 * Formats millisecond timestamps for display, using a fresh formatter and a fixed China locale on
 * every call.
 */
package com.tt100.chinesePoetry.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
	/**
	 * A time in milliseconds, such as "1420070400000", as "yyyy-MM-dd HH:mm" in local time. Any
	 * other text, or null, comes back unchanged.
	 */
	public static String getFormatTime(String time) {
		// Only digits pass, after trimming. Signs, decimals and blank text come back as given, and
		// digits beyond the long range throw.
		if (time == null || !time.trim().matches("\\d+")) {
			return time;
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(time.trim())));
	}
}
