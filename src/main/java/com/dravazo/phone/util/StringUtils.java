/*
 * String helpers: an emptiness check, reading a stream as UTF-8, URL-safe Base64, full-width to
 * half-width conversion and date formatting with SimpleDateFormat.
 */
package com.dravazo.phone.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

	public static boolean isEmpty(String s) {
		// Whitespace-only text does not count as empty.
		return s == null || s.length() == 0;
	}

	/**
	 * Reads the whole stream as UTF-8; a null stream gives null.
	 */
	public static String converStreamToString(InputStream is) {
		if (is == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			// The stream is read to its end but not closed; the caller closes it.
			while ((len = is.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			// Any read failure returns null.
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * URL-safe Base64 without padding or line breaks, so the result fits in one path segment.
	 */
	public static String BaseEncryption(String s) {
		try {
			return Base64.encodeToString(s.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Half-width (DBC) form of the text: full-width space and ASCII-range characters become ASCII.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// U+3000 is the full-width space.
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd"; other text is returned as it is.
	 */
	public static String dateFormate(String s) {
		try {
			// parse reads from the start and may stop before the end, so text after the seconds is
			// dropped.
			Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s);
			return new SimpleDateFormat("yyyy-MM-dd").format(d);
		} catch (Exception e) {
			return s;
		}
	}

	/**
	 * Epoch milliseconds as text to "yyyy-MM-dd HH:mm"; other text is returned as it is.
	 */
	public static String LongDateFormateStr(String s) {
		try {
			// trim lets surrounding spaces through; the time is shown in the device's default time
			// zone.
			return formatTime(Long.parseLong(s.trim()), new SimpleDateFormat("yyyy-MM-dd HH:mm"));
		} catch (Exception e) {
			return s;
		}
	}

	public static String formatTime(long time, SimpleDateFormat format) {
		return format.format(new Date(time));
	}

	public static String getStringDate() {
		return formatTime(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
	}
}
