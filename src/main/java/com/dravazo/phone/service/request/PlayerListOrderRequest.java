/*
 * Builds the POST that sends the new playlist order. The key goes into the path, and all video ids
 * travel as one string in a single UTF-8 form field named videoIds. The class does no joining or
 * splitting, so the caller must build that string in the form the server expects.
 */
package com.dravazo.phone.service.request;

import android.content.Context;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class PlayerListOrderRequest extends BasePostRequest{
	private String apiKey;
	private String videoIds;
	
	public PlayerListOrderRequest(Context ct, String videoIds) {
		this.apiKey = ((DravaZoApplication)ct.getApplicationContext()).getApiKey();
		this.videoIds = videoIds;
	}


	@Override
	public HttpPost executeToEntity() throws UnsupportedEncodingException {
		String url = String.format("http://api.tvservice.example:80/video/videoPlaylistOrder/%s",apiKey);
		Logger.d("httpUtils", "http request : "+url);
		HttpPost httppost = new HttpPost(url);
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();  
		// The whole id string is one value, so any separator characters in it are form-encoded
		// along with the ids.
		nvps.add(new BasicNameValuePair("videoIds", videoIds));  
		httppost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8)); 
		return httppost;
	}

}
