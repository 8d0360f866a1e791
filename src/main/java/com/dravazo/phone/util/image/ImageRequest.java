/*
 * Wraps an image URL as a GET request whose executeToREST returns that URL unchanged.
 */
package com.dravazo.phone.util.image;

import com.dravazo.phone.service.request.BaseGetRequest;

public class ImageRequest extends BaseGetRequest {
	private String imageUrl ;
	private ImageRequest(){}
	public ImageRequest(String url){
		imageUrl = url ;
	}
	@Override
	public String executeToREST() {
		return imageUrl;
	}

}
