/*
 * Parses an IP location response into one LocationForIPEntity inside the ApiResult's list. The
 * response is a flat JSON object with ret, start, end, country, province, city, district, isp,
 * type and desc. When offline it reads the cached "locip" entry instead of the stream, and it
 * keeps no response code.
 */
package com.dravazo.phone.service.parser;

import android.text.TextUtils;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.BaseEntity;
import com.dravazo.phone.entity.LocationForIPEntity;
import com.dravazo.phone.service.exception.ServiceException;
import com.dravazo.phone.util.SPForCache;
import com.dravazo.phone.util.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 根据IP获取位置信息
 */
public class LocationForIpParser extends BaseParser {

	@Override
	public ApiResult executeToObject(InputStream is) throws ServiceException {
		ApiResult result = new ApiResult();
		LocationForIPEntity entity = new LocationForIPEntity();
		ArrayList<BaseEntity> lists = new ArrayList<BaseEntity>();
		String jsonStr = "";
		if(DravaZoApplication.isOffline()){
			jsonStr = SPForCache.readDataJson("locip",DravaZoApplication.getJsonContext());
		}else{
			jsonStr = StringUtils.converStreamToString(is);
		}
		// An empty body stops here with the message "not jsonStr", before any JSON parsing is
		// attempted.
		if(TextUtils.isEmpty(jsonStr)){
			throw new ServiceException("not jsonStr");
		}
		
		try{
			JSONObject o = new JSONObject(jsonStr);
			// Every field is read with optString, so only malformed JSON fails. A body without
			// these keys still yields an entity full of empty strings.
			entity.setRet(o.optString("ret"));
			entity.setStart(o.optString("start"));
			entity.setEnd(o.optString("end"));
			entity.setCountry(o.optString("country"));
			entity.setProvince(o.optString("province"));
			entity.setCity(o.optString("city"));
			entity.setDistrict(o.optString("district"));
			entity.setIsp(o.optString("isp"));
			entity.setType(o.optString("type"));
			entity.setDesc(o.optString("desc"));
			
			lists.add(entity);
			result.setDataList(lists);
			// Online, the body is cached once it has parsed.
			if(!DravaZoApplication.isOffline()){
				SPForCache.saveDataJson(jsonStr, "locip",DravaZoApplication.getJsonContext());
			}
			
		}catch(Exception e){
			throw new ServiceException();
		}
		
		return result;
	}

	@Override
	public String getErrorCode() {
		// Always null, because this parser reads no code field.
		return null;
	}

}
