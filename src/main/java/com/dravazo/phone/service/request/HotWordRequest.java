/*
 * Returns the fixed hot-search-words GET URL, which needs no key or parameters.
 */
package com.dravazo.phone.service.request;

import android.content.Context;

/**
 * 热搜词接口
 * 
 * 
 */
public class HotWordRequest extends BaseGetRequest {

	public HotWordRequest(Context context) {
	}

	@Override
	public String executeToREST() {
		return String.format("http://api.tvservice.example:80/video/hotWords");
	}

}
