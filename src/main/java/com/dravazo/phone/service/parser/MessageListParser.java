/*
 * Parses a message-list response into an ApiResult with one MessageListEntity per element of
 * data.lettersList, in array order, each carrying sender, text, time and chat_type. The top-level
 * code is kept in the inherited errorCode field for getErrorCode and is not placed on the result.
 * No total is read here.
 */
package com.dravazo.phone.service.parser;

import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.BaseEntity;
import com.dravazo.phone.entity.MessageListEntity;
import com.dravazo.phone.service.exception.ServiceException;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListParser extends BaseParser{

	@Override
	public ApiResult executeToObject(InputStream in) throws ServiceException {
		ApiResult result = new ApiResult();
		List<BaseEntity> lists = new ArrayList<BaseEntity>();
		String jsonStr = StringUtils.converStreamToString(in);
		Logger.i("httpUtils", "http response : " + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// Set before data is touched, so the code survives a later parse failure and can still
			// be read through getErrorCode.
			errorCode = jsonObject.optString("code");
			JSONObject data = jsonObject.getJSONObject("data");
			// Throws when data or lettersList is absent; an empty array simply produces an empty
			// list.
			JSONArray letterArray = data.getJSONArray("lettersList");
			JSONObject o;
			for (int i = 0; i < letterArray.length(); i++) {
				MessageListEntity info = new MessageListEntity();
				o = letterArray.optJSONObject(i);
				info.setUser_id(o.optString("user_id"));
				info.setUsername(o.optString("username"));
				info.setHead_pic(o.optString("head_pic"));
				info.setChat_message(o.optString("chat_message"));
				info.setCreate_time(o.optString("create_time"));
				info.setChat_type(o.optString("chat_type"));
				lists.add(info);
			}
			result.setDataList(lists);
			return result;
		} catch (JSONException e) {
			// The stack trace is printed before conversion because the ServiceException thrown
			// next carries no cause or message.
			e.printStackTrace();
			throw new ServiceException();
		}
	}

	@Override
	public String getErrorCode() {
		return this.errorCode;
	}
}
