/*
 * Parses the focus image response. Each element of the "data" array becomes a VideoFocusEntity
 * with focus id, picture URL, video date, id, image source, name and type. The body comes from the
 * cached "focus" entry when offline and from the stream when online. The response "code" is kept
 * for getErrorCode.
 */
package com.dravazo.phone.service.parser;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.BaseEntity;
import com.dravazo.phone.entity.VideoFocusEntity;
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
 * 获取焦点图
 */
public class FocusVideoParser extends BaseParser {

	@Override
	public ApiResult executeToObject(InputStream is) throws ServiceException {
		ApiResult result = new ApiResult();
		List<BaseEntity> lists = new ArrayList<BaseEntity>();
        String jsonStr = "";
        // Offline mode parses the cached "focus" JSON. Online mode saves the body under that key
        // once it has parsed.
        if(DravaZoApplication.isOffline()){
        	jsonStr = SPForCache.readDataJson("focus",DravaZoApplication.getJsonContext());
		}else{
			jsonStr =StringUtils.converStreamToString(is);
		}
        Logger.i("httpUtils", "http response : " + jsonStr);
		try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            this.errorCode = jsonObject.optString("code");
            
            JSONArray jsonArray  = jsonObject.getJSONArray("data");
            
            // An empty "data" array is treated as an error, not as an empty list. ServiceException
            // is thrown by checkCode elsewhere without a throws clause, so it is unchecked and
            // cannot be a JSONException. It therefore leaves this method directly with a null
            // message, and the cache is left unchanged.
            if(jsonArray.length()==0){
            	throw new ServiceException(null);
            }
            for (int i = 0; i < jsonArray.length(); i++) {
            	JSONObject o = jsonArray.getJSONObject(i);
            	VideoFocusEntity info = new VideoFocusEntity();
            	// focus_id and video_type are read with optInt and default to 0 when absent or
            	// non-numeric. The other fields default to empty strings.
            	info.setFocus_id(o.optInt("focus_id"));
            	info.setFocus_pic_url(o.optString("focus_pic_url"));
            	info.setVideo_date(o.optString("video_date"));
            	info.setVideo_id(o.optString("video_id"));
            	info.setVideo_img_source(o.optString("video_img_source"));
    			info.setVideo_name(o.optString("video_name"));
    			info.setVideo_type(o.optInt("video_type"));
    			lists.add(info);
            }
            result.setDataList(lists);
            if(!DravaZoApplication.isOffline()){
            	SPForCache.saveDataJson(jsonStr, "focus",DravaZoApplication.getJsonContext());
            }

        } catch (JSONException e) {
        	// Only JSON errors are converted here, and a missing "data" array is one of them.
        	throw new ServiceException();
        }
		return result;
	}

	@Override
	public String getErrorCode() {
		return errorCode;
	}
	
	
	
}
