/*
 * Parses the device check response, whose "data" object carries apiKey, user_id, user_is_effective
 * and can_cache. The returned ApiResult holds one devCheckEntity with all four values. As a side
 * effect, the user id, validity flag and cache flag are also pushed into static setters on
 * DravaZoApplication, so each parse, including an offline replay, changes application-wide state.
 */
package com.dravazo.phone.service.parser;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.BaseEntity;
import com.dravazo.phone.entity.devCheckEntity;
import com.dravazo.phone.service.exception.ServiceException;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.SPForCache;
import com.dravazo.phone.util.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DevCheckParser extends BaseParser {

	@Override
	public ApiResult executeToObject(InputStream is) throws ServiceException {
		ApiResult result = new ApiResult();
		List<BaseEntity> lists = new ArrayList<BaseEntity>();
        
		String jsonStr = "";
		// Offline mode replays the cached "devcheck" response, so the cached values are set on
		// DravaZoApplication again. Online mode overwrites that cache before parsing.
		if(DravaZoApplication.isOffline()){
			jsonStr = SPForCache.readDataJson("devcheck",DravaZoApplication.getJsonContext());
		}else{
			jsonStr = StringUtils.converStreamToString(is);
			SPForCache.saveDataJson(jsonStr, "devcheck",DravaZoApplication.getJsonContext());
		}
        // 响应中含有apiKey，不输出内容
        Logger.e("==", "http response received");
		try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            this.errorCode = jsonObject.optString("code");
            JSONObject jsonObj = jsonObject.getJSONObject("data");
            
            // Missing fields come back as empty strings. Only a missing or non-object "data" makes
            // the parse fail.
            String apiKey = jsonObj.optString("apiKey");
            String uid = jsonObj.optString("user_id");
            String user_is_effective = jsonObj.optString("user_is_effective");
            String can_cache = jsonObj.optString("can_cache");
            Logger.e("==", "look the string can cache :"+can_cache);
            // The application state is updated whatever the value of "code", because the code is
            // stored here but never checked.
            DravaZoApplication.setCan_cache(can_cache);
            DravaZoApplication.setUid(uid);
            DravaZoApplication.setUser_is_effective(user_is_effective);
            // apiKey goes only into the entity and not into DravaZoApplication.
            devCheckEntity info = new devCheckEntity();
            	info.setApiKey(apiKey);
            	info.setUid(uid);
            	info.setUser_is_effective(user_is_effective);
            	info.setCan_cache(can_cache);
            	lists.add(info);
            	
            result.setDataList(lists);

        } catch (Exception e) {
        	 // Every Exception is caught, so a failure in parsing or in the DravaZoApplication
        	 // setters surfaces as ServiceException.
        	 throw new ServiceException();
        }
		return result;
	}

	@Override
	public String getErrorCode() {
		return errorCode;
	}
	
	
}
