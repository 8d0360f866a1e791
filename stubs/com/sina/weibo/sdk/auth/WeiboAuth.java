// Stand-in for the Sina Weibo SDK WeiboAuth: authorizing answers at once for LocalAccount
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.LocalAccount;

public class WeiboAuth {

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}

	public void anthorize(final WeiboAuthListener listener) {
		// Shows no sign-in page, unlike the real SDK; the listener only ever gets onComplete.
		LocalAccount.answer(new Runnable() {
			@Override
			public void run() {
				Bundle values = new Bundle();
				values.putString("uid", LocalAccount.UID);
				values.putString("access_token", LocalAccount.ACCESS_TOKEN);
				values.putString("expires_in", String.valueOf(LocalAccount.EXPIRES_IN));
				listener.onComplete(values);
			}
		});
	}

	public static class AuthInfo {

		public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
		}
	}
}
