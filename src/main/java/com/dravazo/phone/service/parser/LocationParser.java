/*
 * Parses a location response. When "status" equals "ok", ignoring case, the "formatted_address" of
 * the first entry in "results" becomes the location name on the ApiResult; otherwise the method
 * returns null. When offline it reads the cached "loc" entry instead of the stream.
 */
package com.dravazo.phone.service.parser;

import android.annotation.SuppressLint;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.service.exception.ServiceException;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.SPForCache;
import com.dravazo.phone.util.StringUtils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationParser extends BaseParser {

	public static final String OK = "ok";

	@SuppressLint("DefaultLocale")
	@Override
	public ApiResult executeToObject(InputStream is) throws ServiceException {
		ApiResult result = new ApiResult();
		String jsonStr = "";
		if(DravaZoApplication.isOffline()){
			jsonStr = SPForCache.readDataJson("loc",DravaZoApplication.getJsonContext());
		}else{
			jsonStr = StringUtils.converStreamToString(is);
		}
        Logger.i("httpUtils", "http response : " + jsonStr);
		try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.optString("status");
            // The comparison ignores case, so "OK" and "ok" both match. A missing status gives an
            // empty string and takes the null branch.
            if(!OK.trim().toLowerCase().equals(status.toLowerCase())){
            	result = null;
            }else{
                JSONArray resultArray = jsonObject.getJSONArray("results");
                // getJSONObject(0) throws on an empty "results" array, and the catch turns that
                // into ServiceException.
                JSONObject firstResult = resultArray.getJSONObject(0);
                String locationName = firstResult.optString("formatted_address");
                
                result.setLocationName(locationName);
            }
            // Online, the body is cached once it has parsed.
            if(!DravaZoApplication.isOffline()){
            	// A body with a status other than ok still parsed, so it is cached too, even
            	// though null is returned.
            	SPForCache.saveDataJson(jsonStr, "loc",DravaZoApplication.getJsonContext());
            }
        } catch (Exception e) {
            throw new ServiceException();
        }
		return result;
	}

	@Override
	public String getErrorCode() {
		return null;
	}
}
