// Stand-in for the Sina Weibo SDK StatusesAPI; own code written from the app's calls
package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

public class StatusesAPI {
	private final Oauth2AccessToken token;

	public StatusesAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
		WeiboParameters params = new WeiboParameters();
		params.put("access_token", token.getToken());
		params.put("status", content);
		params.put("pic", bitmap);
		params.put("lat", lat);
		params.put("long", lon);
		AsyncWeiboRunner.requestAsync("https://api.weibo.com/2/statuses/upload.json", params, "POST", listener);
	}
}
