/*
 * Parses a version-check response into one UpdateCheckEntity inside an ApiResult; here "data" is a
 * single object. When the application reports offline, the stream is ignored and the JSON last
 * saved under the "update" key is parsed instead. When online, the stream is parsed and then
 * written to that same key. The "code" value is kept for getErrorCode.
 */
package com.dravazo.phone.service.parser;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.BaseEntity;
import com.dravazo.phone.entity.UpdateCheckEntity;
import com.dravazo.phone.service.exception.ServiceException;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.SPForCache;
import com.dravazo.phone.util.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新解析
 * 
 *
 */
public class VersionUpdateParser extends BaseParser {

	@Override
	public ApiResult executeToObject(InputStream streamData) throws ServiceException {
		JSONObject jsonObject;
		ApiResult apiResult = new ApiResult();
		List<BaseEntity> lists = new ArrayList<BaseEntity>();
		String jsonStr;
		if (DravaZoApplication.isOffline()) {
			jsonStr = SPForCache.readDataJson("update",
					DravaZoApplication.getJsonContext());
		} else {
			jsonStr = StringUtils.converStreamToString(streamData);
		}
		Logger.i("httpUtils", "http response : " + jsonStr);
		try {
			jsonObject = new JSONObject(jsonStr);
			errorCode = jsonObject.optString("code");
			// getJSONObject throws when "data" is missing or is not an object. That jumps to the
			// catch before the save below, so a malformed body never replaces the cached copy.
			JSONObject data = jsonObject.getJSONObject("data");
			UpdateCheckEntity info = new UpdateCheckEntity();
			info.setApk_url(data.optString("apk_url"));
			// The key and the setter are both spelled "descripteion", and the response must use
			// that spelling to fill the field.
			info.setDescripteion(data.optString("descripteion"));
			// optInt gives 0 when the key is absent or its value is not numeric.
			info.setForced_update(data.optInt("forced_update"));
			info.setName(data.optString("name"));
			info.setPublish_date(data.optString("publish_date"));
			lists.add(info);
			apiResult.setDataList(lists);
			// Online, the body is cached once it has parsed.
			if (!DravaZoApplication.isOffline()) {
				SPForCache.saveDataJson(jsonStr, "update",
						DravaZoApplication.getJsonContext());
			}
		} catch (JSONException e) {
			throw new ServiceException();
		}
		return apiResult;
	}

	@Override
	public String getErrorCode() {
		return errorCode;
	}

}
