// Stand-in for the Sina Weibo SDK UsersAPI: show answers with LocalAccount's profile
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.LocalAccount;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {

	public UsersAPI(Oauth2AccessToken token) {
	}

	public void show(long uid, final RequestListener listener) {
		// Any uid gets LocalAccount's profile, with no request, unlike the real API.
		final JSONObject user = new JSONObject();
		try {
			user.put("id", String.valueOf(uid));
			user.put("name", LocalAccount.NAME);
			user.put("description", LocalAccount.DESCRIPTION);
			user.put("profile_image_url", LocalAccount.PROFILE_IMAGE_URL);
		} catch (JSONException e) {
		}
		LocalAccount.answer(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(user.toString());
			}
		});
	}
}
