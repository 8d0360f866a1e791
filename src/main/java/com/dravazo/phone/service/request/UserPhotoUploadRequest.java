/*
 * Builds only the GET URL for the changeHeadPic endpoint, with the key as its single path segment;
 * this class attaches no body.
 */
package com.dravazo.phone.service.request;

import android.content.Context;

import com.dravazo.phone.DravaZoApplication;

public class UserPhotoUploadRequest extends BaseGetRequest {
	private String apiKey;
	
	public UserPhotoUploadRequest(Context ctx) {
		this.apiKey = ((DravaZoApplication)ctx.getApplicationContext()).getApiKey();
		
	}
	
	@Override
	public String executeToREST() {
		return String.format("http://api.tvservice.example:80/user/changeHeadPic/%s",apiKey);
	}
}
