/*
 * Builds the password-recovery POST, with the API key as the URL's last path segment and only the
 * username in a UTF-8 form body.
 */
package com.dravazo.phone.service.request;

import android.content.Context;

import com.dravazo.phone.DravaZoApplication;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * 找回密码
 */
public class LostFoundRequest extends BasePostRequest {
	private String username;
	private String apiKey;
	
	
	public LostFoundRequest(Context ct,String username) {
		this.apiKey = ((DravaZoApplication)ct.getApplicationContext()).getApiKey();
		this.username = username;
	}
	@Override
	public HttpPost executeToEntity() throws UnsupportedEncodingException {
		// String.format inserts apiKey without any escaping, and a null key becomes the text
		// "null" in the path.
		String url = String.format("http://api.tvservice.example:80/user/findpass/%s",apiKey);
		HttpPost httppost = new HttpPost(url);
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();  
		// Only one pair is sent, so the body reads username=... with the value form-encoded, e.g.
		// a space becomes "+".
		nvps.add(new BasicNameValuePair("username", username));  
        httppost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));  
		return httppost;
	}

}
