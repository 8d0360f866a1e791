/*
 * Builds the GET URL for the list of mutually followed friends available for chat, with the key as
 * its only path segment.
 */
package com.dravazo.phone.service.request;

import android.content.Context;

import com.dravazo.phone.DravaZoApplication;

/**
 * 验证已经互粉聊天列表
 * */
public class VerfiyFriendListRequest extends BaseGetRequest {
	private String apiKey;
	
	public VerfiyFriendListRequest(Context ctx) {
		this.apiKey = ((DravaZoApplication)ctx.getApplicationContext()).getApiKey();
	}
	@Override
	public String executeToREST() {
		// The path segment starts with a capital V as written here.
		return String.format("http://api.tvservice.example:80/user/Verifyfriends/%s",apiKey);
	}
}
