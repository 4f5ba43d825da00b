/*
 * Turns article text into the forms the views show: styled text from HTML, HTML whose pictures fit
 * a WebView, and a shortened preview with a coloured tail.
 */
package com.tt100.chinesePoetry.util;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class TextUtil {
	/** Length of the shortened text that getSpannableString keeps. */
	private static final int SHORT_LENGTH = 40;
	private static final String SHOW_ALL = "...全文";

	/** An article's HTML body as styled text for a TextView; null gives empty text. */
	public static CharSequence formatContent(String html) {
		if (html == null) {
			return "";
		}
		return Html.fromHtml(html);
	}

	/**
	 * An article's HTML body for a WebView, each picture scaled down to the page width (the
	 * screen's width, screenWidth pixels) keeping its shape, whatever width and height it names.
	 */
	public static String transform(String html, int screenWidth) {
		if (html == null) {
			return "";
		}
		// Case-insensitive, and \b leaves tags such as <image> untouched. The style attribute is
		// inserted right after the tag name.
		return html.replaceAll("(?i)<img\\b", "<img style=\"max-width:100%;height:auto;\"");
	}

	/** The first 40 characters followed by "...全文", the tail coloured as a link. */
	public static SpannableString getSpannableString(String text) {
		// Example: 50 characters keep the first 40, and the colour span then runs from 40 to 45
		// over the five suffix characters. Text of 40 characters or fewer is kept whole and still
		// gets the tail.
		String shown = text.length() > SHORT_LENGTH ? text.substring(0, SHORT_LENGTH) : text;
		SpannableString result = new SpannableString(shown + SHOW_ALL);
		result.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3a9f5d")), shown.length(), result.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return result;
	}
}
