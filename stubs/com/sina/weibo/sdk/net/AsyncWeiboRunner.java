// Stand-in for the Sina Weibo SDK AsyncWeiboRunner: the open API is not rebuilt; a post reports success
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.LocalAccount;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncWeiboRunner {

	public static void requestAsync(String url, WeiboParameters params, String httpMethod,
			final RequestListener listener) {
		// Sends nothing; it answers with a made-up status that holds the posted text.
		final JSONObject status = new JSONObject();
		try {
			status.put("id", System.currentTimeMillis());
			status.put("text", params.get("status"));
		} catch (JSONException e) {
		}
		LocalAccount.answer(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(status.toString());
			}
		});
	}
}
