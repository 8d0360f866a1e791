/*
 * Builds the registration POST: the key goes into the path, and the username, password, phone and
 * email go in as four UTF-8 form fields. Only the URL is logged; the form body is not.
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

public class RegistInfoRequest extends BasePostRequest {
	private String apiKey;
	private String username;
	private String pwd;
	private String phone;
	private String email;
	
	public RegistInfoRequest(Context ct,String username,String pwd,String phone,String email) {
		this.apiKey = ((DravaZoApplication) ct.getApplicationContext()).getApiKey();
		this.username = username;
		this.pwd = pwd;
		this.phone = phone;
		this.email = email;
	}

	@Override
	public HttpPost executeToEntity() throws UnsupportedEncodingException {
		String url = String.format("http://api.tvservice.example:80/user/regist/%s",apiKey);
		Logger.d("httpUtils", "http request : "+url);
		HttpPost httppost = new HttpPost(url);
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();  
		// Pairs are written in list order, so the body reads
		// username=...&password=...&phone=...&email=..., and each value is form-encoded on its
		// own.
		nvps.add(new BasicNameValuePair("username", username));  
		nvps.add(new BasicNameValuePair("password", pwd)); 
		nvps.add(new BasicNameValuePair("phone", phone)); 
		nvps.add(new BasicNameValuePair("email", email)); 
        httppost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8)); 
		return httppost;
	}

}
