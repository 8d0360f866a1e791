/*
 * Sends a new phone number, email or password to the server, with one static method for each. All
 * three use the same POST request, HttpPostConnector and CommonBooleanParser chain. Each returns
 * the parser's String, or null when any step throws, and the exception is only printed. None of
 * them reads the parser's error code or calls checkCode.
 */
package com.dravazo.phone.service.api;

import android.content.Context;

import com.dravazo.phone.service.net.HttpPostConnector;
import com.dravazo.phone.service.parser.CommonBooleanParser;
import com.dravazo.phone.service.request.BasePostRequest;
import com.dravazo.phone.service.request.UserEmailModifyRequest;
import com.dravazo.phone.service.request.UserPhoneModifyRequest;
import com.dravazo.phone.service.request.UserPwdModifyRequest;

import java.io.InputStream;

/**
 * 
 * @Description: 用户信息API
 */

public class UserInfoApi extends BaseApi {
	/**
	 * 手机号修改 数据获取 
	 * @param mContext
	 * @param phone
	 * @return
	 */
	public static String getUserPhoneModifyData(Context mContext, String phone) {
		// phone reaches UserPhoneModifyRequest exactly as given, and this method does no format or
		// empty check.
		String result = null;

		try {
			BasePostRequest request = new UserPhoneModifyRequest(mContext, phone);
			HttpPostConnector connector = new HttpPostConnector(request);
			InputStream postResponse = connector.getPostResponse();
			CommonBooleanParser parser = new CommonBooleanParser();
			result = parser.executeToObject(postResponse);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// result is assigned only after parsing completes, so any exception in the chain yields
		// null.
		return result;

	}
	/**
	 * 邮箱修改 数据获取
	 * @param mContext
	 * @param email
	 * @return
	 */
	public static String getUserEmailModifyData(Context mContext, String email) {
		// Uses the same chain as the phone update, with the email passed to UserEmailModifyRequest
		// as given.
		String result = null;

		try {
			BasePostRequest request = new UserEmailModifyRequest(mContext, email);
			HttpPostConnector connector = new HttpPostConnector(request);
			InputStream postResponse = connector.getPostResponse();
			CommonBooleanParser parser = new CommonBooleanParser();
			result = parser.executeToObject(postResponse);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}
	/**
	 * 修改密码 数据获取
	 * @param mContext
	 * @param password
	 * @return
	 */
	public static String getUserPwdModifyData(Context mContext, String password) {
		// password goes straight to UserPwdModifyRequest; a null return means the call failed.
		String result = null;

		try {
			// This method neither checks nor transforms the password before building the request.
			BasePostRequest request = new UserPwdModifyRequest(mContext, password);
			HttpPostConnector connector = new HttpPostConnector(request);
			InputStream postResponse = connector.getPostResponse();
			CommonBooleanParser parser = new CommonBooleanParser();
			result = parser.executeToObject(postResponse);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}
	
}
