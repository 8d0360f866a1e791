/*
 * Builds the POST that publishes a comment on a video. The key and video id go into the path, and
 * the comment text goes into a UTF-8 form field named comments. The text and the finished URI are
 * both logged at error level while the request is built.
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
 * 发送视频评论
 */
public class PlayerCommetSendRequest extends BasePostRequest {
	private String apiKey;
	private String videoId;
	private String comment;
	
	public PlayerCommetSendRequest(Context ctx,String videoId,String comment) {
		this.apiKey = ((DravaZoApplication)ctx.getApplicationContext()).getApiKey();
		this.videoId = videoId;
		this.comment = comment;
	}
	@Override
	public HttpPost executeToEntity() throws UnsupportedEncodingException {
		// videoId is placed unescaped after the key, so its characters must already be valid in a
		// path.
		String url = String.format("http://api.tvservice.example:80/user/publishComments/%s/%s",apiKey,videoId);
		HttpPost httppost = new HttpPost(url);
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();  
		nvps.add(new BasicNameValuePair("comments", comment));
		Logger.e("==", "look the comments:"+comment);
		httppost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8)); 
		// This method sets no header named comments; the comment exists only in the form body set
		// on the line above.
		Logger.e("==", "http request : "+httppost.getURI()+":"+httppost.getHeaders("comments").toString());
		return httppost;
	}
}
