/*
 * Parses the friend list response into FriendListEntity items, one for each element of the
 * top-level "data" array, each with email, avatar, mobile, user id and name. The response "code"
 * is stored for getErrorCode, and the entity list is returned in the ApiResult.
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
 * 好友列表返回
 */
public class FriendListParser extends BaseParser {

	@Override
	public ApiResult executeToObject(InputStream is) throws ServiceException {
		ApiResult result = new ApiResult();
		List<BaseEntity> lists = new ArrayList<BaseEntity>();
        String jsonStr = StringUtils.converStreamToString(is);
        Logger.i("httpUtils", "http response : " + jsonStr);
		try {
	        JSONObject jsonObject = new JSONObject(jsonStr);
	        this.errorCode = jsonObject.optString("code");
            // A missing "data" array throws JSONException, which is rethrown as ServiceException.
            // An empty array returns an ApiResult with an empty list.
            JSONArray jsonArray  = jsonObject.getJSONArray("data");
            
            for (int i = 0; i < jsonArray.length(); i++) {
            	JSONObject o = jsonArray.getJSONObject(i);
            	FriendListEntity info = new FriendListEntity();
            	// Every field uses optString, so a partial element still produces an entity, with
            	// empty strings for the absent keys.
            	info.setEmail(o.optString("email"));
            	info.setHead_pic(o.optString("head_pic"));
            	info.setMobile(o.optString("mobile"));
            	info.setUser_id(o.optString("user_id"));
            	info.setUsername(o.optString("username"));
            	lists.add(info);
            }
            result.setDataList(lists);

        } catch (JSONException e) {
            throw new ServiceException();
        }
		return result;
	}

	@Override
	public String getErrorCode() {
		return errorCode;
	}

}
