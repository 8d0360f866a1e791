/*
 * Builds the advert GET URL, with the application's API key, captured at construction, as its only
 * path segment.
 */
package com.dravazo.phone.service.request;

import android.content.Context;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.util.Logger;

/**
 * 手机推送
 * 
 * 
 */
public class AdvertRequest extends BaseGetRequest {

	private String apikey;

	public AdvertRequest(Context context) {

		// Throws ClassCastException if the application context is not a DravaZoApplication.
		apikey = ((DravaZoApplication) context.getApplicationContext()).getApiKey();
	}

	@Override
	public String executeToREST() {
		Logger.i("request", String.format("http://api.tvservice.example:80/device/getAdvert/%s", apikey));
		return String.format("http://api.tvservice.example:80/device/getAdvert/%s", apikey);
	}

}
