// Stand-in for the Tencent QQ SDK QQToken; own code written from the app's calls
package com.tencent.connect.auth;

import android.text.TextUtils;

/**
 * Unlike the SDK class, this one is built without an app id, and its setters are not public.
 */
public class QQToken {
	private String openId;
	private String accessToken;
	private long expireTime;

	public String getOpenId() {
		return openId;
	}

	void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/** expiresIn: seconds from now, as the login answer gives it. */
	void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		expireTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	/** Seconds left, so it can be handed back to setAccessToken. */
	public long getExpireTimeInSecond() {
		return Math.max(0, (expireTime - System.currentTimeMillis()) / 1000);
	}

	boolean isValid() {
		return !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() < expireTime;
	}
}
