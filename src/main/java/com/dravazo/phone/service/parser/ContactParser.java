/*
 * Parses the contact friends response, turning each element of the "data" array into a
 * ContactFriendEntity with user id, name, email, avatar and friend type. The response "code" is
 * stored for getErrorCode, and any failure while parsing is reported as a ServiceException.
 */
package com.dravazo.phone.service.parser;

import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.BaseEntity;
import com.dravazo.phone.entity.ContactFriendEntity;
import com.dravazo.phone.service.exception.ServiceException;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通讯录好友
 */
public class ContactParser extends BaseParser {

	@Override
	public ApiResult executeToObject(InputStream is) throws ServiceException {
		ApiResult result = new ApiResult();
		List<BaseEntity> lists = new ArrayList<BaseEntity>();
		
        String jsonStr = StringUtils.converStreamToString(is);
        Logger.i("httpUtils", "http response : " + jsonStr);
		try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            this.errorCode = jsonObject.optString("code");
            
            JSONArray jsonArray  = jsonObject.getJSONArray("data");
            // An empty "data" array makes the method return null instead of an ApiResult with an
            // empty list, so callers must check for null.
            if(jsonArray.length()==0)
            	return null;
            for (int i = 0; i < jsonArray.length(); i++) {
            	ContactFriendEntity info = new ContactFriendEntity();
	            JSONObject o = jsonArray.getJSONObject(i);
	            // user_id and email use getString, so an element that lacks either one fails the
	            // whole parse. The other fields default to empty strings.
	            info.setUser_id(o.getString("user_id"));
	            info.setUsername(o.optString("username")); 
	            info.setEmail(o.getString("email"));
	            info.setHead_pic(o.optString("head_pic"));
	            info.setFriend_type(o.optString("friend_type"));
	            lists.add(info);
            }
            
            result.setDataList(lists);

        } catch (Exception e) {
        	throw new ServiceException();
        }
		return result;
	}

	@Override
	public String getErrorCode() {
		return errorCode;
	}
	
	
}
