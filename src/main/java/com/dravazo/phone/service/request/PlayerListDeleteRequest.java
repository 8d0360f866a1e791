/*
 * Removes a video from the playlist through a plain GET to delVideoPlayInfo, with the key and
 * video id as path segments.
 */
package com.dravazo.phone.service.request;

import android.content.Context;

import com.dravazo.phone.DravaZoApplication;

/**
 * 播放列表删除
 * */
public class PlayerListDeleteRequest extends BaseGetRequest {
	private String apiKey;
	private String videoId;
	
	public PlayerListDeleteRequest(Context ctx,String videoId){
		this.apiKey = ((DravaZoApplication)ctx.getApplicationContext()).getApiKey();
		this.videoId = videoId;
	}
	@Override
	public String executeToREST() {
		return String.format("http://api.tvservice.example:80/video/delVideoPlayInfo/%s/%s",apiKey,videoId);
	}
	
}
