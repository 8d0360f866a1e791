/*
 * Reads a response for adding to a play list and returns true only when its top-level code starts
 * with N00. The code is logged, and any exception while parsing the body becomes a
 * ServiceException.
 */
package com.dravazo.phone.service.parser;

import com.dravazo.phone.service.exception.ServiceException;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.StringUtils;

import java.io.InputStream;

import org.json.JSONObject;

public class PlayerListAddParser {
	private String errorCode;
	
	public boolean executeToObject(InputStream in)throws ServiceException{
		String jsonStr = StringUtils.converStreamToString(in);
		Logger.i("httpUtils", "http response : " + jsonStr);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			errorCode = jsonObject.optString("code");
			Logger.e("msg",errorCode);
		} catch (Exception e) {
			throw new ServiceException();
		}
		return checkCode(errorCode);
	}
	/**
	 * An empty or missing code throws rather than returning false; N002 returns true, E001 returns
	 * false.
	 */
	protected boolean checkCode(String code) {
		if (StringUtils.isEmpty(code)) {
			throw new ServiceException("null");
		}
		if (code.startsWith("N00")) {
			return true;
		}
		return false;
	}
}
