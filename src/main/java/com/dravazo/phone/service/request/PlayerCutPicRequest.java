/*
 * Builds the GET URL for a preview picture of a video at a given point, with the key, video id and
 * timestamp as path segments in that order.
 */
package com.dravazo.phone.service.request;

import android.content.Context;

import com.dravazo.phone.DravaZoApplication;

/**
 * 获取视频截图预览
 * */
public class PlayerCutPicRequest extends BaseGetRequest {
	private String apiKey;
	private String videoId;
	private String timeStamp;
	
	public PlayerCutPicRequest(Context ctx,String videoId,String timeStamp) {
		this.apiKey = ((DravaZoApplication)ctx.getApplicationContext()).getApiKey();
		this.videoId = videoId;
		this.timeStamp = timeStamp;
	}
	
	@Override
	public String executeToREST() {
		// The timestamp is passed through as the caller's text, unchanged and unescaped.
		return String.format("http://api.tvservice.example:80/video/cutPicPreview/%s/%s/%s",apiKey,videoId,timeStamp);
	}

}
