/*
 * Parses the hot word response into HotWordEntity items, one for each element of the top-level
 * "data" array, each holding hw_id and the hotword text. The JSON comes from the cached "hotword"
 * entry when offline and from the stream when online. The response "code" is kept in errorCode for
 * getErrorCode.
 */
package com.dravazo.phone.service.parser;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.BaseEntity;
import com.dravazo.phone.entity.HotWordEntity;
import com.dravazo.phone.service.exception.ServiceException;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.SPForCache;
import com.dravazo.phone.util.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热词列表解析
 */
public class HotWordParser extends BaseParser {

	@Override
	public ApiResult executeToObject(InputStream is) throws ServiceException {
		ApiResult result = new ApiResult();
		List<BaseEntity> lists = new ArrayList<BaseEntity>();
        String jsonStr = "";
        
        // Offline mode reads the cached "hotword" JSON and never touches the stream. Online mode
        // stores the body under that key once it has parsed.
        if(DravaZoApplication.isOffline()){
			jsonStr = SPForCache.readDataJson("hotword",DravaZoApplication.getJsonContext());
		}else{
			jsonStr = StringUtils.converStreamToString(is);
		}
        
		Logger.i("httpUtils", "http response : " + jsonStr);
		try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            this.errorCode = jsonObject.optString("code");
            
            // A missing "data" array throws JSONException and becomes ServiceException, so nothing
            // is cached. An empty array yields an empty list and is still cached when online.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
             
            for (int i = 0; i < jsonArray.length(); i++) {
            	JSONObject o = jsonArray.getJSONObject(i);
            	HotWordEntity info = new HotWordEntity();
            	
            	// hw_id defaults to 0 and hotword to an empty string when they are absent.
            	info.setHw_id(o.optInt("hw_id"));
            	info.setHotword(o.optString("hotword"));
            	
            	lists.add(info);
            }
            result.setDataList(lists);
            if(!DravaZoApplication.isOffline()){
            	SPForCache.saveDataJson(jsonStr, "hotword",DravaZoApplication.getJsonContext());
            }

        } catch (JSONException e) {
           // The original exception is not passed on, so callers see only a bare ServiceException.
           throw new ServiceException();
        }
		return result;
	}

	@Override
	public String getErrorCode() {
		return errorCode;
	}

}
