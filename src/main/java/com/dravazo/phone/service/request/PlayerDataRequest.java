/*
 * Builds the GET URL for a video's play data under the user path, with the key followed by the
 * video id as path segments.
 */
package com.dravazo.phone.service.request;

import android.content.Context;

import com.dravazo.phone.DravaZoApplication;

/**
 * 获取视频播放数据
 * */
public class PlayerDataRequest extends BaseGetRequest {
	private String apiKey;
	private String videoId;
	
	public PlayerDataRequest(Context ctx,String videoId) {
		this.apiKey = ((DravaZoApplication)ctx.getApplicationContext()).getApiKey();
		this.videoId = videoId;
	}
	@Override
	public String executeToREST() {
		return String.format("http://api.tvservice.example:80/user/videoPlay/%s/%s",apiKey,videoId);
	}
	
}
