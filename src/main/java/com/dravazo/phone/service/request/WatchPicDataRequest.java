/*
 * Builds the GET URL for a video's picture-reading data, with the key followed by the video id as
 * path segments under easyRead.
 */
package com.dravazo.phone.service.request;

import android.content.Context;

import com.dravazo.phone.DravaZoApplication;

/**
 * 看图数据请求
 * */
public class WatchPicDataRequest extends BaseGetRequest {
	private String apiKey;
	private String videoId;
	
	public WatchPicDataRequest(Context ctx,String videoId) {
		this.apiKey = ((DravaZoApplication)ctx.getApplicationContext()).getApiKey();
		this.videoId = videoId;
	}
	
	@Override
	public String executeToREST() {
		return String.format("http://api.tvservice.example:80/user/easyRead/%s/%s",apiKey,videoId);
	}
}
