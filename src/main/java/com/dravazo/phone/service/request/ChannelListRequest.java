/*
 * Builds the channel-list GET URL with the application's API key as its path segment. The URL is
 * logged at error level on every call.
 */
package com.dravazo.phone.service.request;

import android.content.Context;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.util.Logger;

/**
 * 换台列表
 * 
 * 
 */
public class ChannelListRequest extends BaseGetRequest {

	private String apiKey;

	public ChannelListRequest(Context context) {
		apiKey = ((DravaZoApplication) context.getApplicationContext()).getApiKey();
	}

	@Override
	public String executeToREST() {
		Logger.e("==", "the channel list url :"+String.format("http://api.tvservice.example:80/user/channelList/%s", apiKey));
		return String.format("http://api.tvservice.example:80/user/channelList/%s", apiKey);
	}
}
