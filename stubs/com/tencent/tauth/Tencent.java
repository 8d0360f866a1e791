// Stand-in for the Tencent QQ SDK Tencent entry point: login as QQAuth, a share reports success
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private final QQAuth auth;

	private Tencent(QQAuth auth) {
		this.auth = auth;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(QQAuth.createInstance(appId, context));
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		auth.login(activity, scope, listener);
	}

	public void logout(Context context) {
		auth.logout(context);
	}

	public boolean isSessionValid() {
		return auth.isSessionValid();
	}

	public QQToken getQQToken() {
		return auth.getQQToken();
	}

	public String getOpenId() {
		return auth.getQQToken().getOpenId();
	}

	public void setOpenId(String openId) {
		auth.setOpenId(null, openId);
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		auth.setAccessToken(accessToken, expiresIn);
	}

	/**
	 * The activity and params are never read.
	 */
	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		final JSONObject answer = new JSONObject();
		try {
			answer.put("ret", 0);
		} catch (JSONException e) {
		}
		LocalAccount.answer(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(answer);
			}
		});
	}

	/**
	 * The body is empty, unlike the SDK, which passes QQ client results to listeners through this
	 * method.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
