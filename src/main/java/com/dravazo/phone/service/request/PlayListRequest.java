/*
 * Builds the GET URL for the user's video playlist, with the key captured at construction as its
 * single path segment.
 */
package com.dravazo.phone.service.request;

import android.content.Context;

import com.dravazo.phone.DravaZoApplication;

public class PlayListRequest extends BaseGetRequest {
	private String apiKey;
	public PlayListRequest(Context ct){
		this.apiKey = ((DravaZoApplication)ct.getApplicationContext()).getApiKey();
	}

	@Override
	public String executeToREST() {
		return String.format("http://api.tvservice.example:80/video/videoPlaylist/%s",apiKey);
	}
	
	
}
