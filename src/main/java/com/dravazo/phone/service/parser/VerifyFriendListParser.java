/*
 * Turns a JSON friend-list response into FriendListEntity objects wrapped in an ApiResult. The
 * stream is read fully into a string and logged. The top-level "code" goes into the inherited
 * errorCode field for getErrorCode. Each element of the "data" array becomes one entity. Any JSON
 * structure error is rethrown as ServiceException.
 */
package com.dravazo.phone.service.parser;

import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.BaseEntity;
import com.dravazo.phone.entity.FriendListEntity;
import com.dravazo.phone.service.exception.ServiceException;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取好友名称解析
 * 
 *
 */
public class VerifyFriendListParser extends BaseParser {

	@Override
	public ApiResult executeToObject(InputStream streamData) throws ServiceException {
		JSONObject jsonObject;
		ApiResult apiResult = new ApiResult();
		List<BaseEntity> lists = new ArrayList<BaseEntity>();
			String jsonStr = StringUtils.converStreamToString(streamData);
		Logger.i("httpUtils", "http response : " + jsonStr);
		try {
			jsonObject = new JSONObject(jsonStr);
			// This is stored before "data" is read, so getErrorCode still reports the server code
			// when the array is missing and the parse then fails.
			errorCode = jsonObject.optString("code");
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject o = jsonArray.getJSONObject(i);
				FriendListEntity info = new FriendListEntity();
				info.setEmail(o.optString("email"));
				info.setHead_pic(o.optString("head_pic"));
				info.setMobile(o.optString("mobile"));
				info.setUser_id(o.optString("user_id"));
				info.setUsername(o.optString("username"));
				// Every entry gets verify flag "1"; this value is never read from the response.
				info.setVerifyFlag("1");
				lists.add(info);
			}
			// An empty "data" array gives an empty list here, not null.
			apiResult.setDataList(lists);
		} catch (JSONException e) {
			throw new ServiceException();
		}
		return apiResult;
	}

	@Override
	public String getErrorCode() {
		return errorCode;
	}

}
