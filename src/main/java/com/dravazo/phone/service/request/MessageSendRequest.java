/*
 * Builds the POST that sends a letter to one friend. The key and friend id go into the path, and
 * the text goes into a UTF-8 form field named letterContent. The URL is logged at debug level
 * before the request object is created.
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
 * 发送消息
 * */
public class MessageSendRequest extends BasePostRequest {
	private String apiKey;
	private String friendId;
	private String msg;
	
	public MessageSendRequest(Context ctx,String friendId,String msg) {
		this.friendId = friendId;
		this.msg = msg;
		this.apiKey = ((DravaZoApplication)ctx.getApplicationContext()).getApiKey();
	}

	@Override
	public HttpPost executeToEntity() throws UnsupportedEncodingException {
		// friendId is inserted unescaped, so it must already be a valid path segment.
		String url = String.format("http://api.tvservice.example:80/user/sendLetters/%s/%s",apiKey,friendId);
		Logger.d("httpUtils", "http request : "+url);
		HttpPost httppost = new HttpPost(url);
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();  
		nvps.add(new BasicNameValuePair("letterContent", msg));
		// UTF-8 form encoding lets non-ASCII message text travel in the body. As a result the text
		// never has to be escaped into the URL.
		httppost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8)); 
		return httppost;
	}
	
}
