// Stand-in for the Tencent QQ SDK QQAuth: login answers at once for LocalAccount
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.LocalAccount;

import org.json.JSONException;
import org.json.JSONObject;

public class QQAuth {
	private final QQToken token = new QQToken();

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	/**
	 * Scope and activity are ignored and nothing is shown; the token is set before onComplete, and
	 * onError or onCancel is never called.
	 */
	public void login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject answer = new JSONObject();
		try {
			answer.put("ret", 0);
			answer.put("openid", LocalAccount.OPEN_ID);
			answer.put("access_token", LocalAccount.ACCESS_TOKEN);
			answer.put("expires_in", String.valueOf(LocalAccount.EXPIRES_IN));
		} catch (JSONException e) {
		}
		LocalAccount.answer(new Runnable() {
			@Override
			public void run() {
				setOpenId(null, LocalAccount.OPEN_ID);
				setAccessToken(LocalAccount.ACCESS_TOKEN, String.valueOf(LocalAccount.EXPIRES_IN));
				listener.onComplete(answer);
			}
		});
	}

	public void logout(Context context) {
		token.setOpenId(null);
		token.setAccessToken(null, "0");
	}

	public boolean isSessionValid() {
		return token.isValid();
	}

	public QQToken getQQToken() {
		return token;
	}

	public void setOpenId(Context context, String openId) {
		token.setOpenId(openId);
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}
}
