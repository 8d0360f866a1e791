// Stand-in for the Tencent QQ SDK UserInfo: answers with LocalAccount's profile
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.LocalAccount;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	/**
	 * No request is made and the token is unused; the answer lacks the SDK's msg, province and
	 * city fields.
	 */
	public void getUserInfo(IUiListener listener) {
		JSONObject info = new JSONObject();
		try {
			info.put("ret", 0);
			info.put("nickname", LocalAccount.NICKNAME);
			info.put("gender", LocalAccount.GENDER);
			info.put("figureurl", LocalAccount.FIGURE_URL);
			info.put("figureurl_2", LocalAccount.FIGURE_URL);
			info.put("figureurl_qq_1", LocalAccount.FIGURE_URL);
			info.put("figureurl_qq_2", LocalAccount.FIGURE_URL);
		} catch (JSONException e) {
		}
		answer(listener, info);
	}

	public void getOpenId(IUiListener listener) {
		JSONObject info = new JSONObject();
		try {
			info.put("ret", 0);
			info.put("openid", token.getOpenId());
		} catch (JSONException e) {
		}
		answer(listener, info);
	}

	private static void answer(final IUiListener listener, final JSONObject info) {
		LocalAccount.answer(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(info);
			}
		});
	}
}
