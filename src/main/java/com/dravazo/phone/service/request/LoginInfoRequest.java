/*
 * Builds the login POST: the API key becomes the last URL path segment, and the username and
 * password go into a UTF-8 form-encoded body. The key is read once from the application object in
 * the constructor, and executeToEntity only assembles the request; it does not send it.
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

public class LoginInfoRequest extends BasePostRequest {
	private String username;
	private String pwd;
	private String apiKey;
	
	public LoginInfoRequest(Context ct,String username,String pwd) {
		// The cast throws ClassCastException unless the application object is a
		// DravaZoApplication. The key is captured here, so a request built before the key changes
		// keeps the old one.
		this.apiKey = ((DravaZoApplication)ct.getApplicationContext()).getApiKey();
		this.username = username;
		this.pwd = pwd;
	}
	
	@Override
	public HttpPost executeToEntity() throws UnsupportedEncodingException {
		HttpPost httppost = new HttpPost(String.format("http://api.tvservice.example:80/user/login/%s",apiKey));
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();  
		nvps.add(new BasicNameValuePair("username", username));  
		nvps.add(new BasicNameValuePair("password", pwd));  
        // The UrlEncodedFormEntity constructor that takes a charset name is what can throw the
        // UnsupportedEncodingException this method declares.
        httppost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8)); 
		return httppost;
	}

}
