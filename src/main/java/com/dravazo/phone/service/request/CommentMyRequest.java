/*
 * Builds the paged GET URL for the user's own comments. The path order is key, page, size, video
 * id, and each value is inserted as given by String.format.
 */
package com.dravazo.phone.service.request;

import android.content.Context;

import com.dravazo.phone.DravaZoApplication;

public class CommentMyRequest extends BaseGetRequest {
	private String apiKey;
	private String page;
	private String size;
	private String video_id;
	
	public CommentMyRequest(Context context,String page,String size,String video_id) {
		apiKey = ((DravaZoApplication) context.getApplicationContext())
				.getApiKey();
		this.page=page;
		this.size=size;
		this.video_id=video_id;
	}

	@Override
	public String executeToREST() {
		return String.format("http://api.tvservice.example:80/user/myComments/%s/%s/%s/%s",apiKey,page,size,video_id);
	}
	
}
