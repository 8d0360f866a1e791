/*
 * Reads only the "code" field of a response body, logs it and keeps it in a private field, then
 * returns the string that ErrorCodeCheck.check gives for it.
 */
package com.dravazo.phone.service.parser;

import com.dravazo.phone.service.exception.ServiceException;
import com.dravazo.phone.util.ErrorCodeCheck;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.StringUtils;

import java.io.InputStream;

import org.json.JSONObject;

public class CommonBooleanParser{

	/**
	 * 错误码
	 */
	private String errorCode;
	

	public String executeToObject(InputStream is) throws ServiceException {
		String jsonStr = StringUtils.converStreamToString(is);
		Logger.i("httpUtils", "http response : " + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			this.errorCode = jsonObject.optString("code");
			Logger.e("msg", ""+this.errorCode);
		} catch (Exception e) {
			//TODO 处理错误码
			throw new ServiceException();
		}
	    // Reached only when the body parsed as JSON. A missing code reaches check as an empty
	    // string.
	    return	ErrorCodeCheck.check(errorCode);
	}

}
