/*
 * Parses the channel list response into ChannelListEntity items, one for each element of the
 * top-level "data" array, each carrying chn_id, chn_name and chn_img_url. The JSON comes from the
 * cached "channel" entry when the application is offline and from the stream otherwise. The
 * response "code" is kept in errorCode for getErrorCode.
 */
package com.dravazo.phone.service.parser;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.BaseEntity;
import com.dravazo.phone.entity.ChannelListEntity;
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
 * 频道List列表
 */
public class ChannelListParser extends BaseParser {

	@Override
	public ApiResult executeToObject(InputStream is) throws ServiceException {
		ApiResult result = new ApiResult();
		List<BaseEntity> lists = new ArrayList<BaseEntity>();
		String jsonStr = "";
		// Offline mode ignores the stream and parses the cached "channel" JSON. Online mode caches
		// the body once it has parsed, so a body that fails to parse keeps the cache.
		if(DravaZoApplication.isOffline()){
			jsonStr = SPForCache.readDataJson("channel",DravaZoApplication.getJsonContext());
		}else{
			jsonStr = StringUtils.converStreamToString(is);
		}
		Logger.i("httpUtils", "http response : " + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// optString gives an empty string when "code" is absent, so a missing code does not
			// fail the parse.
			errorCode = jsonObject.optString("code");
			// getJSONArray throws JSONException if "data" is missing or is not an array, and the
			// catch turns that into a ServiceException. An empty array yields an empty list.
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject o = jsonArray.getJSONObject(i);
				ChannelListEntity info = new ChannelListEntity();
				// Absent fields fall back to 0 from optInt and to an empty string from optString.
				info.setChn_id(o.optInt("chn_id"));
				info.setChn_name(o.optString("chn_name"));
				info.setChn_img_url(o.optString("chn_img_url"));
				lists.add(info);
			}
			result.setDataList(lists);
			if(!DravaZoApplication.isOffline()){
				SPForCache.saveDataJson(jsonStr, "channel",DravaZoApplication.getJsonContext());
			}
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
