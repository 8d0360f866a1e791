/*
 * Reads and writes strings and booleans in one private preferences file named by SP_NAME, opened
 * from the context on every call.
 */
package com.dravazo.phone.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
	private static final String SP_NAME = "config";

	private static SharedPreferences sp(Context ctx) {
		return ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static void saveString(Context ctx, String key, String value) {
		// commit writes to disk before it returns.
		sp(ctx).edit().putString(key, value).commit();
	}

	public static String getString(Context ctx, String key, String defValue) {
		// A missing key gives defValue.
		return sp(ctx).getString(key, defValue);
	}

	public static void saveBoolean(Context ctx, String key, boolean value) {
		sp(ctx).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context ctx, String key, boolean defValue) {
		return sp(ctx).getBoolean(key, defValue);
	}

	public static void removeStr(Context ctx, String key) {
		sp(ctx).edit().remove(key).commit();
	}

	/**
	 * Empties the preferences file of the given name.
	 */
	public static void clear(Context ctx, String name) {
		// Unlike the other methods it takes the file name, so it can empty files other than
		// SP_NAME.
		ctx.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
