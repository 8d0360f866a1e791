/*
 * Builds the pad easy-read GET URL from the application's API key and the given video id, in that
 * path order.
 */
package com.dravazo.phone.service.request;

import android.content.Context;

import com.dravazo.phone.DravaZoApplication;

public class EasyReadPadRequest extends BaseGetRequest {

	private String apiKey;
	private String videoId;
	
	public EasyReadPadRequest(Context context,String video_id) {
		apiKey = ((DravaZoApplication) context.getApplicationContext()).getApiKey();
		this.videoId=video_id;
	}
	
	@Override
	public String executeToREST() {
		return String.format("http://api.tvservice.example:80/web/padeasyread/%s/%s", apiKey,videoId);
	}

}
