/*
 * Builds the GET URL that reads one page of letters exchanged with one friend, putting the key,
 * page, size and friend id into the path in that order.
 */
package com.dravazo.phone.service.request;

import android.content.Context;

import com.dravazo.phone.DravaZoApplication;

/**
 * 消息接收IM
 * */
public class MessageAcceptRequest extends BaseGetRequest {
	private String page;
	private String size;
	private String friendId;
	private String apiKey;
	private String chatType;
	
	public MessageAcceptRequest(Context ctx,String page,String size,String friendId) {
		this.page = page;
		this.size = size;
		this.friendId = friendId;
		this.apiKey = ((DravaZoApplication)ctx.getApplicationContext()).getApiKey();
	}
	@Override
	public String executeToREST() {
		// For example, page "2", size "20" and friendId "7" give .../readLetters/KEY/2/20/7. The
		// values are inserted unescaped.
		return String.format("http://api.tvservice.example:80/user/readLetters/%s/%s/%s/%s",apiKey,page,size,friendId);
	}
	
}
