/*
 * Returns the fixed update-check URL and logs it first; it reads no key and takes no context.
 */
package com.dravazo.phone.service.request;

import com.dravazo.phone.util.Logger;

/**
 * 
 * 版本更新检测
 */
public class VersionUpdateRequest extends BaseGetRequest {

	@Override
	public String executeToREST() {
		// The same format call is evaluated twice, once for the log and once for the return, and
		// both give the same text.
		Logger.e("==", "the version check url :"+String.format("http://api.tvservice.example:80/check/updateCheck"));
		return String.format("http://api.tvservice.example:80/check/updateCheck");
	}

}
