/*
 * Builds the GET URL for one page of the letters list, using the key, page and size as path
 * segments.
 */
package com.dravazo.phone.service.request;

import android.content.Context;

import com.dravazo.phone.DravaZoApplication;

/**
 * 消息列表
 */
public class MessageListRequest extends BaseGetRequest {
	private String apiKey ;
	private String page;
	private String size;
	
	public MessageListRequest(Context ctx,String page,String size) {
		this.apiKey = ((DravaZoApplication)ctx.getApplicationContext()).getApiKey();
		this.page = page;
		this.size = size;
	}
	@Override
	public String executeToREST() {
		// Page "1" and size "10" give .../lettersList/KEY/1/10; swapping the arguments would swap
		// the segments.
		return String.format("http://api.tvservice.example:80/user/lettersList/%s/%s/%s",apiKey,page,size);
	}
	
}
