/*
 * Builds the friend-list GET URL with the application's API key as the single path segment.
 */
package com.dravazo.phone.service.request;

import android.content.Context;

import com.dravazo.phone.DravaZoApplication;

/**
 * 朋友列表请求
 * 
 * 
 */
public class FriendListRequest extends BaseGetRequest {

	private String apiKey;

	public FriendListRequest(Context context) {
		apiKey = ((DravaZoApplication) context.getApplicationContext())
				.getApiKey();
	}

	@Override
	public String executeToREST() {
		return String.format("http://api.tvservice.example:80/user/friends/%s", apiKey);
	}

}
