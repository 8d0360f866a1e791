/*
 * Builds the POST that accepts a pending friend request. The API key goes in the URL path and the
 * friend's id goes in a UTF-8 form body under "friendId".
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

/**
 * 允许添加好友
 * 
 *
 */
public class FriendAllowRequest extends BasePostRequest {

	private String apiKey;
	private String userId;
	
	public FriendAllowRequest(Context context, String userId) {
		apiKey = ((DravaZoApplication) context.getApplicationContext()).getApiKey();
		this.userId=userId;
	}
	
	@Override
	public HttpPost executeToEntity() throws UnsupportedEncodingException {
		String url = String.format("http://api.tvservice.example:80/user/acceptFriend/%s",apiKey);
		HttpPost httppost = new HttpPost(url);
		Logger.d("httpUtils", "http request : " + url);
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();   
		nvps.add(new BasicNameValuePair("friendId", userId));   
		// A userId of "42" gives the body friendId=42; an encoding failure surfaces as the
		// declared UnsupportedEncodingException.
		httppost.setEntity(new UrlEncodedFormEntity(nvps,"UTF-8"));
		return httppost;
	}

}
