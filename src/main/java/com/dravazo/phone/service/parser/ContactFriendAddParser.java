/*
 * Reads the "code" field of an add-friend response and reports success as a boolean through
 * checkCode. A body that is not JSON raises ServiceException.
 */
package com.dravazo.phone.service.parser;

import com.dravazo.phone.service.exception.ServiceException;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.StringUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 添加朋友请求api返回
 */
public class ContactFriendAddParser {

	/**
	 * 错误码
	 */
	private String errorCode;

	public boolean executeToObject(InputStream is) throws ServiceException {
		String jsonStr = StringUtils.converStreamToString(is);
		Logger.i("httpUtils", "http response : " + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			this.errorCode = jsonObject.optString("code");
			Logger.e("msg", this.errorCode);
		} catch (Exception e) {
			//TODO 处理错误码
			throw new ServiceException();
		}
	    return	checkCode(errorCode);
	}
	
	/**
	 * An empty code throws ServiceException("null"). Otherwise a code starting with "N00", such as
	 * "N000", gives true, and any other code, such as "E001", gives false.
	 */
	protected boolean checkCode(String errorCode) {
		if(StringUtils.isEmpty(errorCode))throw new ServiceException("null");
		if (errorCode.startsWith("N00")) {
			return true;
		}
		return false;
	}
}
