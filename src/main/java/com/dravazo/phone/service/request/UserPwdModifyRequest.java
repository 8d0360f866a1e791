/*
 * Builds the password-change POST: the key goes into the path and the new password into a UTF-8
 * form field. Only the URL is logged.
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

/**
 * 密码修改
 */
public class UserPwdModifyRequest extends BasePostRequest {
	private String apiKey;
	private String password;
	
	public UserPwdModifyRequest(Context ct,String password) {
		this.apiKey= ((DravaZoApplication)ct.getApplicationContext()).getApiKey();
		this.password= password;
	}

	@Override
	public HttpPost executeToEntity() throws UnsupportedEncodingException {
		String url = String.format("http://api.tvservice.example:80/user/alterpass/%s",apiKey);
		Logger.d("httpUtils", "http request : "+url);
		HttpPost httppost = new HttpPost(url);
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();  
		// The field is named alterpass, like the path segment, not password as in the login and
		// registration requests. Copying a field name between these classes would therefore send
		// the wrong name.
		nvps.add(new BasicNameValuePair("alterpass", password));  
        httppost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8)); 
		return httppost;
	}

}
