/*
 * Builds the GET URL for a topic's videos; the id passed in as videoId fills the last path segment
 * after the key.
 */
package com.dravazo.phone.service.request;

import android.content.Context;

import com.dravazo.phone.DravaZoApplication;

/*
 * 专题视频数据*/
public class TopicDataRequest extends BaseGetRequest {
	private String apiKey;
	private String videoId;
	
	public TopicDataRequest(Context ctx,String videoId) {
		this.apiKey = ((DravaZoApplication)ctx.getApplicationContext()).getApiKey();
		this.videoId = videoId;
	}
	@Override
	public String executeToREST() {
		return String.format("http://api.tvservice.example:80/user/topicVideos/%s/%s",apiKey,videoId);
	}
}
