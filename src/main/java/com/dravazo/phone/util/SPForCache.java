/*
 * Stores and reads JSON strings by key in the private preferences file named by SP_NAME.
 */
package com.dravazo.phone.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPForCache {
    private static final String SP_NAME = "cache";

    public static void saveDataJson(String dataJson, String key, Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, dataJson);
        // commit writes synchronously before returning, so a read that follows sees the value.
        editor.commit();
    }

    public static String readDataJson(String key, Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A missing key yields an empty string, not null.
        return sp.getString(key, "");
    }
}
