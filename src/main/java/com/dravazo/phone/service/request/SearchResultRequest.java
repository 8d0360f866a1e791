/*
 * Builds the search GET URL, with the key and keyword as path segments formatted by urlFormat.
 */
package com.dravazo.phone.service.request;

import android.content.Context;

import com.dravazo.phone.DravaZoApplication;

public class SearchResultRequest extends BaseGetRequest {
	private String apiKey;
	private String keyWord;
	
	public SearchResultRequest(Context ctx,String key) {
		this.apiKey = ((DravaZoApplication)ctx.getApplicationContext()).getApiKey();
		this.keyWord = key;
	}
	/**
	 * The "+" to "%20" replacement runs over the whole formatted URL, so it affects every "+" in
	 * the result, including the key segment.
	 */
	@Override
	public String executeToREST() {
		// The keyword is encoded as one path segment: a space is %20 there, not "+".
		return  urlFormat("http://api.tvservice.example:80/user/search/%s/%s",apiKey,keyWord).replace("+", "%20");
	}
}
