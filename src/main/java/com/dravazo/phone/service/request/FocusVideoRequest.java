/*
 * Builds the focus-image GET URL from a type and a channel id placed in that order in the path; no
 * API key is used. The URL is logged at error level before it is returned.
 */
package com.dravazo.phone.service.request;

import com.dravazo.phone.util.Logger;

/**
 * 焦点图接口
 * 
 *
 */
public class FocusVideoRequest extends BaseGetRequest {

	private String type;
	private String chnId;
	
	public FocusVideoRequest(String type, String chnId) {
		this.type = type;
		this.chnId = chnId;
	}

	@Override
	public String executeToREST() {
		// / video/videoFocus/type/chn_id
		Logger.e("==", "look the focus url :"+String.format("http://api.tvservice.example:80/video/videoFocus/%s/%s", type, chnId));
		return String.format("http://api.tvservice.example:80/video/videoFocus/%s/%s", type, chnId);
	}

}
