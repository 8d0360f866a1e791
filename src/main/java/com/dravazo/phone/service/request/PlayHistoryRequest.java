/*
 * Builds the GET URL for the user's recent video records; the key, read once at construction, is
 * its only path parameter.
 */
package com.dravazo.phone.service.request;

import android.content.Context;

import com.dravazo.phone.DravaZoApplication;

public class PlayHistoryRequest extends BaseGetRequest {
	private String apiKey ;
	
	public PlayHistoryRequest(Context ctx) {
		apiKey = ((DravaZoApplication)ctx.getApplicationContext()).getApiKey();
	}
	@Override
	public String executeToREST() {
		return String.format("http://api.tvservice.example:80/user/recentVideosRecord/%s",apiKey);
	}
}
