/*
 * Builds the GET URL for videos recommended from one video, with the key and video id as path
 * segments, and logs the URL before returning it.
 */
package com.dravazo.phone.service.request;

import android.content.Context;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.util.Logger;

public class PlayerRecommendRequest extends BaseGetRequest {
	private String apiKey;
	private String videoId;
	
	public PlayerRecommendRequest(Context context,String videoId) {
		this.videoId = videoId;
		this.apiKey = ((DravaZoApplication)context.getApplicationContext()).getApiKey();
	}
	@Override
	public String executeToREST() {
		String url = String.format("http://api.tvservice.example:80/video/recommendVideos/%s/%s",apiKey,videoId);
		Logger.e("==", "the recommend url:"+url);
		return url;
	}

}
