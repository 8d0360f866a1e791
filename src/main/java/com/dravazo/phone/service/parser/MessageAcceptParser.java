/*
 * Parses a received-messages response into an ApiResult carrying a total count and one
 * MessageAcceptEntity per element of data.lettersContentList, kept in array order. The top-level
 * code goes into the inherited errorCode field, which getErrorCode returns, but it is not copied
 * onto the result. A structural JSON error anywhere aborts the whole parse with a
 * ServiceException.
 */
package com.dravazo.phone.service.parser;

import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.BaseEntity;
import com.dravazo.phone.entity.MessageAcceptEntity;
import com.dravazo.phone.service.exception.ServiceException;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageAcceptParser extends BaseParser{

	@Override
	public ApiResult executeToObject(InputStream in) throws ServiceException {
		ApiResult result = new ApiResult();
		List<BaseEntity> lists = new ArrayList<BaseEntity>();
		String jsonStr = StringUtils.converStreamToString(in);
		Logger.i("httpUtils", "http response : " + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// The code is captured before data is read, so getErrorCode still reports it even when
			// the data part then fails to parse.
			errorCode = jsonObject.optString("code");
			JSONObject data = jsonObject.getJSONObject("data");
			// optInt gives 0 when total is absent or not numeric, so a total is always set once
			// data exists.
			int total = data.optInt("total");
			result.setTotal(total);
			// A missing lettersContentList throws; an empty array yields an empty data list rather
			// than an error.
			JSONArray letterArray = data.getJSONArray("lettersContentList");
			JSONObject o;
			for (int i = 0; i < letterArray.length(); i++) {
				MessageAcceptEntity info = new MessageAcceptEntity();
				o = letterArray.optJSONObject(i);
				info.setUser_id(o.optString("user_id"));
				info.setChat_id(o.optString("chat_id"));
				info.setReceive_user_id(o.optString("receive_user_id"));
				info.setChat_message(o.optString("chat_message"));
				info.setUsername(o.optString("username"));
				info.setHead_pic(o.optString("head_pic"));
				info.setCreate_time(o.optString("create_time"));
				lists.add(info);
			}
			result.setDataList(lists);
			return result;
		} catch (JSONException e) {
			throw new ServiceException();
		}
	}

	@Override
	public String getErrorCode() {
		return this.errorCode;
	}
}
