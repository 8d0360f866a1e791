/*
 * Reads a response stream, keeps its top-level code and reports success as a boolean. Any
 * exception while parsing the body becomes a ServiceException.
 */
package com.dravazo.phone.service.parser;

import com.dravazo.phone.service.exception.ServiceException;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.StringUtils;

import java.io.InputStream;

import org.json.JSONObject;

public class LostFoundParser {
	private String errorCode;
	
	public Boolean executeToObject(InputStream in)throws ServiceException{
		String jsonStr = StringUtils.converStreamToString(in);
		Logger.i("httpUtils", "http response : " + jsonStr);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			errorCode = jsonObject.optString("code");
		} catch (Exception e) {
			throw new ServiceException();
		}
		return checkCode(errorCode);
	}
	/**
	 * True only when the code starts with N00, e.g. N001 gives true and E002 false; an empty or
	 * missing code throws instead. ServiceException is unchecked, since it is thrown here without
	 * a throws clause.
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
