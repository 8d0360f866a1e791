// Stand-in for the Sina Weibo SDK SsoHandler: single sign-on goes the same way as WeiboAuth
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
	private final WeiboAuth auth;

	public SsoHandler(Activity activity, WeiboAuth auth) {
		this.auth = auth;
	}

	public void authorize(WeiboAuthListener listener) {
		auth.anthorize(listener);
	}

	/**
	 * Empty; the real one delivers the Weibo app's sign-in result.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
