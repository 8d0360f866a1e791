/*
 * Posts registration, login and forgot-password requests and returns each parsed response. None of
 * the three calls checkCode; registration and password recovery return null on any exception,
 * while login instead returns a fresh ApiResult carrying the parser's error code.
 */
package com.dravazo.phone.service.api;

import android.content.Context;

import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.service.net.HttpPostConnector;
import com.dravazo.phone.service.parser.LoginInfoParser;
import com.dravazo.phone.service.parser.LostFoundParser;
import com.dravazo.phone.service.parser.RegistInfoParser;
import com.dravazo.phone.service.request.BasePostRequest;
import com.dravazo.phone.service.request.LoginInfoRequest;
import com.dravazo.phone.service.request.LostFoundRequest;
import com.dravazo.phone.service.request.RegistInfoRequest;

import java.io.InputStream;

public class LoginApi extends BaseApi{

	/**
	 * 注册新用户
	 * @param ctx
	 * @param username
	 * @param pwd
	 * @param phone
	 * @param email
	 */
	public static String getRegistInfo(Context ctx,String username,String pwd,String phone,String email){
		try {
			BasePostRequest request = new RegistInfoRequest(ctx, username,pwd,phone,email);
			HttpPostConnector connector = new HttpPostConnector(request);
			InputStream is = connector.getPostResponse();
			RegistInfoParser parser = new RegistInfoParser();
			return parser.executeToObject(is);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 登录
	 * @param mContext
	 * @param username
	 * @param pwd
	 *
	 */
	public static ApiResult getLoginInfo(Context mContext,String username,String pwd){
		// Declared outside the try so the catch can tell whether parsing had started and read the
		// parser's error code.
		LoginInfoParser parser = null;
		try {
			BasePostRequest request = new LoginInfoRequest(mContext, username, pwd);
			HttpPostConnector connector = new HttpPostConnector(request);
			InputStream is = connector.getPostResponse();
			parser = new LoginInfoParser();
			return parser.executeToObject(is);
		} catch (Exception e) {
			e.printStackTrace();
			ApiResult result = new ApiResult();
			// If building the request or connecting failed before the parser existed, the error
			// code is null; otherwise it is whatever getErrorCode reports at that point.
			result.setErrorCode(parser == null ? null : parser.getErrorCode());
			return result;
		}
	}
	
	/**
	 * 忘记密码
	 * @param ctx
	 * @param name
	 */
	public static Boolean getLostFoundData(Context ctx, String name) {
		try {
			BasePostRequest lostFoundRequest = new LostFoundRequest(ctx, name);
			HttpPostConnector connector = new HttpPostConnector(lostFoundRequest);
			InputStream is = connector.getPostResponse();
			LostFoundParser lostFoundParser = new LostFoundParser();
			// Boolean rather than boolean, so callers get three outcomes: true, false, or null
			// after any exception.
			return lostFoundParser.executeToObject(is);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
