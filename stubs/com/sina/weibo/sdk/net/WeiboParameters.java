// Stand-in for the Sina Weibo SDK WeiboParameters; own code written from the app's calls
package com.sina.weibo.sdk.net;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public void put(String key, String value) {
		values.put(key, value);
	}

	public void put(String key, int value) {
		values.put(key, value);
	}

	public void put(String key, Bitmap value) {
		values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}
}
