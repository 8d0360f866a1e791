/*
 * Converts a JSON list of watch pictures into WatchPictureEntity objects inside an ApiResult. It
 * reads and logs the whole stream, then keeps "code" for getErrorCode. It maps each "data" element
 * field by field, and any structural JSON error becomes ServiceException.
 */
package com.dravazo.phone.service.parser;

import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.BaseEntity;
import com.dravazo.phone.entity.WatchPictureEntity;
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
 * 收看列表解析
 * 
 *
 */
public class WatchPicParser extends BaseParser {

	@Override
	public ApiResult executeToObject(InputStream streamData) throws ServiceException {
		JSONObject jsonObject;
		ApiResult apiResult = new ApiResult();
		List<BaseEntity> lists = new ArrayList<BaseEntity>();
		String jsonStr = StringUtils.converStreamToString(streamData);
		Logger.i("httpUtils", "http response : " + jsonStr);
		try {
			jsonObject = new JSONObject(jsonStr);
			errorCode = jsonObject.optString("code");
			JSONArray videoJsonArray = jsonObject.getJSONArray("data");

			// An empty "data" array leaves the result with an empty list rather than null.
			for (int i = 0; i < videoJsonArray.length(); i++) {
				WatchPictureEntity info = new WatchPictureEntity();
				JSONObject o = videoJsonArray.getJSONObject(i);
				info.setVideo_id(o.optString("video_id"));
				info.setImg_url(o.optString("img_url"));
				info.setDescription(o.optString("description"));
				// The JSON key is "img_source" but it fills the news-source property, so renaming
				// either side alone breaks this mapping.
				info.setNews_source(o.optString("img_source"));
				lists.add(info);
			}
			 apiResult.setDataList(lists);
			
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
