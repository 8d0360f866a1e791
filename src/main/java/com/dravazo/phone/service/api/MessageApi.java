/*
 * Fetches message lists by GET and sends a message by POST. The two fetch methods have no try
 * block, so ServiceException from checkCode and any failure in request, connection or parsing
 * reach the caller, while the send method catches everything and returns null.
 */
package com.dravazo.phone.service.api;

import android.content.Context;

import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.service.net.BaseHttpGetConnector;
import com.dravazo.phone.service.net.HttpGetConnector;
import com.dravazo.phone.service.net.HttpPostConnector;
import com.dravazo.phone.service.parser.CommonBooleanParser;
import com.dravazo.phone.service.parser.MessageAcceptParser;
import com.dravazo.phone.service.parser.MessageListParser;
import com.dravazo.phone.service.request.BaseGetRequest;
import com.dravazo.phone.service.request.BasePostRequest;
import com.dravazo.phone.service.request.MessageAcceptRequest;
import com.dravazo.phone.service.request.MessageListRequest;
import com.dravazo.phone.service.request.MessageSendRequest;

import java.io.InputStream;

public class MessageApi extends BaseApi{
	public static ApiResult getMessageListData(Context mContext, String current_page,String page_size) {
		BaseGetRequest baseRequest = new MessageListRequest(mContext, current_page,page_size);
		BaseHttpGetConnector gc = new HttpGetConnector(baseRequest);
		InputStream is = gc.getGetResponse();
		MessageListParser messageListParser = new MessageListParser();
		ApiResult result = messageListParser.executeToObject(is);
		// Storing the parser's code first lets a caller that catches the ServiceException also
		// read the code from errorCode.
		errorCode = messageListParser.getErrorCode();
		checkCode(errorCode);
		return result;
	}

	public static ApiResult getMessageAcceptData(Context mContext, String current_page,String page_size,String friendSendId) {
		// Same flow as getMessageListData, with the request also carrying friendSendId; exceptions
		// likewise propagate to the caller.
		BaseGetRequest baseRequest = new MessageAcceptRequest(mContext, current_page, page_size, friendSendId);
		BaseHttpGetConnector gc = new HttpGetConnector(baseRequest);
		InputStream is = gc.getGetResponse();
		MessageAcceptParser messageAcceptParser = new MessageAcceptParser();
		ApiResult result = messageAcceptParser.executeToObject(is);
		errorCode = messageAcceptParser.getErrorCode();
		checkCode(errorCode);
		return result;
	}

	public static String getMessageSendData(Context mContext, String friendId,String msgText) {
		try {
			BasePostRequest request = new MessageSendRequest(mContext, friendId, msgText);
			HttpPostConnector connector = new HttpPostConnector(request);
			InputStream is = connector.getPostResponse();
			CommonBooleanParser parser = new CommonBooleanParser();
			// The parsed string is returned without a checkCode call; a null result here means an
			// exception was thrown somewhere along the way.
			return parser.executeToObject(is);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
