/*
 * Adds, deletes and reorders player-list entries and fetches the list and the play history. Every
 * method catches all exceptions and returns null, so callers cannot tell a network failure from a
 * rejected code except through errorCode. Only the two fetch methods run checkCode; add, delete
 * and reorder return the parser's string unchecked.
 */
package com.dravazo.phone.service.api;

import android.content.Context;

import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.service.net.BaseHttpGetConnector;
import com.dravazo.phone.service.net.BaseHttpPostConnector;
import com.dravazo.phone.service.net.HttpGetConnector;
import com.dravazo.phone.service.net.HttpPostConnector;
import com.dravazo.phone.service.parser.CommonBooleanParser;
import com.dravazo.phone.service.parser.PlayHistoryParser;
import com.dravazo.phone.service.parser.PlayerListsParser;
import com.dravazo.phone.service.request.BaseGetRequest;
import com.dravazo.phone.service.request.BasePostRequest;
import com.dravazo.phone.service.request.PlayHistoryRequest;
import com.dravazo.phone.service.request.PlayListRequest;
import com.dravazo.phone.service.request.PlayerListAddRequest;
import com.dravazo.phone.service.request.PlayerListDeleteRequest;
import com.dravazo.phone.service.request.PlayerListOrderRequest;

import java.io.InputStream;

public class PlayerListApi extends BaseApi {
	/**
	 *  单次请求加入片单信息
	 * @param mContext
	 * @param id
	 * @return
	 */
	public static String getPlayerListAddInfo(Context mContext,String id){
		try {
			// Adding and deleting are both sent as GET requests, unlike reordering, which posts.
			PlayerListAddRequest request = new PlayerListAddRequest(mContext, id);
			HttpGetConnector connector = new HttpGetConnector(request);
			InputStream is = connector.getGetResponse();
			CommonBooleanParser parser = new CommonBooleanParser();
			return parser.executeToObject(is);
		} catch (Exception e) {
			// Any exception, from building the request through parsing, becomes null.
			return null;
		}
	}
	public static ApiResult getPlayListInfo(Context mContext) {
		try {
			BaseGetRequest request = new PlayListRequest(mContext);
			BaseHttpGetConnector gc = new HttpGetConnector(request);
			InputStream is = gc.getGetResponse();
			PlayerListsParser parser = new PlayerListsParser();
			ApiResult result = parser.executeToObject(is);
			errorCode = parser.getErrorCode();
			// A non-N00 code throws here and is caught below, so the method returns null while
			// errorCode keeps the rejected code.
			checkCode(errorCode);
			return result;
		} catch (Exception e) {
			return null;
		}
	}

 public static ApiResult getPlayHistoryList(Context mContext) {
     try {
         BaseGetRequest request = new PlayHistoryRequest(mContext);
         BaseHttpGetConnector gc = new HttpGetConnector(request);
         InputStream is = gc.getGetResponse();
         PlayHistoryParser parser = new PlayHistoryParser();
         ApiResult result = parser.executeToObject(is);
         // Same flow as getPlayListInfo, with the history request and parser.
         errorCode = parser.getErrorCode();
         checkCode(errorCode);
         return result;
     } catch (Exception e) {
         return null;
     }
 }
	public static String getPlayerListDelInfo(Context mContext,String id) {
		try {
			BaseGetRequest request = new PlayerListDeleteRequest(mContext,id);
			BaseHttpGetConnector gc = new HttpGetConnector(request);
			InputStream is = gc.getGetResponse();
			CommonBooleanParser parser = new CommonBooleanParser();
			return parser.executeToObject(is);
		} catch (Exception e) {
			return null;
		}
	}
	public static String getPlayerListOrderInfo(Context mContext,String ids) {
		try {
			// ids goes to the request as given; nothing in this method splits or checks it.
			BasePostRequest request = new PlayerListOrderRequest(mContext, ids);
			BaseHttpPostConnector gc = new HttpPostConnector(request);
			InputStream is = gc.getPostResponse();
			CommonBooleanParser parser = new CommonBooleanParser();
			return parser.executeToObject(is);
		} catch (Exception e) {
			return null;
		}
	}
}
