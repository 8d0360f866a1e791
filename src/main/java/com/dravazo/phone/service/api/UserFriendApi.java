/*
 * Handles friend-related server calls as static methods. Each one builds a request object, sends
 * it through a POST or GET connector, and hands the response stream to a matching parser.
 * getContactData returns a ContactParser ApiResult, and the refuse, allow, delete and add actions
 * return the CommonBooleanParser result as a String. The two list fetches also store the parser's
 * error code in the errorCode field inherited from BaseApi and pass it to checkCode. Every method
 * catches any exception and returns null, so null is the caller's failure signal.
 */
package com.dravazo.phone.service.api;

import android.content.Context;

import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.service.net.BaseHttpGetConnector;
import com.dravazo.phone.service.net.HttpGetConnector;
import com.dravazo.phone.service.net.HttpPostConnector;
import com.dravazo.phone.service.parser.CommonBooleanParser;
import com.dravazo.phone.service.parser.ContactParser;
import com.dravazo.phone.service.parser.FriendListParser;
import com.dravazo.phone.service.parser.VerifyFriendListParser;
import com.dravazo.phone.service.request.BaseGetRequest;
import com.dravazo.phone.service.request.BasePostRequest;
import com.dravazo.phone.service.request.ContactFriendAddRequest;
import com.dravazo.phone.service.request.ContactSendRequest;
import com.dravazo.phone.service.request.FriendAllowRequest;
import com.dravazo.phone.service.request.FriendDeleteRequest;
import com.dravazo.phone.service.request.FriendListRequest;
import com.dravazo.phone.service.request.FriendRefuseRequest;
import com.dravazo.phone.service.request.VerfiyFriendListRequest;

import java.io.InputStream;

/**
 * 
 * @Description: 好友模块数据获取类
 */
public class UserFriendApi extends BaseApi {
	/**
	 * 添加好友消息 数据获取
	 * @param mContext
	 * @param mobiles
	 * @return
	 */
	public static ApiResult getContactData(Context mContext, String mobiles) {
		// mobiles is handed to ContactSendRequest unchanged, and result stays null unless request,
		// send and parse all finish.
		ApiResult result = null;

		try {
			BasePostRequest request = new ContactSendRequest(mContext, mobiles);
			HttpPostConnector connector = new HttpPostConnector(request);
			InputStream postResponse = connector.getPostResponse();
			ContactParser friendParser = new ContactParser();
			// result is assigned only when executeToObject returns, so an exception anywhere in
			// the chain leaves it null rather than partly built.
			result = friendParser.executeToObject(postResponse);
		} catch (Exception e) {
			// The failure is printed and not rethrown, which leaves the null return as the only
			// sign of it.
			e.printStackTrace();
		}
		return result;

	}
	/**
	 * 添加悟空好友 数据获取 
	 * @param mContext
	 * @param userId
	 * @return
	 */
	public static String getContactAddData(Context mContext, String userId) {
		// Follows the same request, connector and parser chain as getContactData, but
		// CommonBooleanParser yields a String instead of an ApiResult.
		String result = null;

		try {
			BasePostRequest request = new ContactFriendAddRequest(mContext, userId);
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
	 * 拒绝好友
	 * @param mContext
	 * @param userId
	 * @return
	 */
	public static String getFriendRefuseData(Context mContext,String userId){
		// Refuse, allow and delete differ only in their request class, and each returns the
		// parser's String or null on any exception.
		String result = null;
		
		try {
			BasePostRequest request = new FriendRefuseRequest(mContext, userId);
			HttpPostConnector connector = new HttpPostConnector(request);
			InputStream postResponse= connector.getPostResponse();
			
			CommonBooleanParser parser = new CommonBooleanParser();
			result = parser.executeToObject(postResponse);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	/**
	 * 添加好友通过审核
	 * @param mContext
	 * @param userId
	 * @return
	 */
	public static String getFriendAllowData(Context mContext,String userId) {
		String result = null;
		try {
			BasePostRequest request = new FriendAllowRequest(mContext, userId);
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
	 * 删除好友
	 * @param mContext
	 * @param userId
	 * @return
	 */
	public static String getFriendDeleteData(Context mContext,String userId){
		String result = null;
		try {
			BasePostRequest request = new FriendDeleteRequest(mContext, userId);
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
	 * 获取验证好友列表
	 * @param mContext
	 * @return
	 */
	public static ApiResult getVerfiyFriendListData(Context mContext){
		// Uses a GET connector instead of POST, and list stays null unless parsing and the code
		// check both complete.
		ApiResult list = null;
		
		try {
			BaseGetRequest request = new VerfiyFriendListRequest(mContext);
			BaseHttpGetConnector connector = new HttpGetConnector(request);
			InputStream getResponse = connector.getGetResponse();
			
			VerifyFriendListParser parser = new VerifyFriendListParser();
			list = parser.executeToObject(getResponse);
			// errorCode is the shared inherited field, so it keeps this request's code until
			// another list fetch overwrites it.
			errorCode=parser.getErrorCode();
			// If checkCode throws, the catch below discards the list that was already parsed and
			// returns null.
			checkCode(errorCode);
		} catch (Exception e) {
			// Unlike the POST methods, this failure is not printed, and list is reset because the
			// parse may already have set it.
			list = null;
		}
		
		return list;
	}
	
	/**
	 * 获取好友列表
	 * @param mContext
	 * @return
	 */
	public static ApiResult getFriendListData(Context mContext){
		// Has the same shape as getVerfiyFriendListData and writes the same errorCode field, so
		// whichever list call finishes last decides its value.
		ApiResult list = null;
		
		try {
			BaseGetRequest request = new FriendListRequest(mContext);
			BaseHttpGetConnector connector = new HttpGetConnector(request);
			InputStream getResponse = connector.getGetResponse();
			
			FriendListParser parser = new FriendListParser();
			list = parser.executeToObject(getResponse);
			errorCode=parser.getErrorCode();
			checkCode(errorCode);
		} catch (Exception e) {
			list = null;
		}
		
		return list;
	}
}
