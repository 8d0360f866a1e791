/*
 * Parses a search response whose data is a top-level JSON array into an ApiResult with one
 * SearchVideoEntity per element, keeping the order the server sent. The top-level code goes to the
 * inherited errorCode field for getErrorCode and is not placed on the result. Missing data or a
 * non-object element throws JSONException, which is turned into a ServiceException with no partial
 * list.
 */
package com.dravazo.phone.service.parser;

import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.BaseEntity;
import com.dravazo.phone.entity.SearchVideoEntity;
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
 * 
 * @ClassName SearchResultParser
 * @Description 搜索结果解析器
 */
public class SearchResultParser extends BaseParser {
	@Override
	public ApiResult executeToObject(InputStream in) throws ServiceException {
		ApiResult result = new ApiResult();
		List<BaseEntity> lists = new ArrayList<BaseEntity>();
		String jsonStr = StringUtils.converStreamToString(in);
		Logger.i("httpUtils", "http response : " + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// Stored before data is read, so the code is still available after a failed data
			// parse.
			errorCode=jsonObject.optString("code");
			// An empty array is valid and yields an empty data list, e.g. for a search with no
			// matches.
			JSONArray videoJsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < videoJsonArray.length(); i++) {
				SearchVideoEntity info = new SearchVideoEntity();
				JSONObject o = videoJsonArray.getJSONObject(i);
				info.setVideo_id(o.optString("video_id"));
				info.setVideo_name(o.optString("video_name"));
				info.setVideo_date(o.optString("video_date"));
				info.setVideo_length(o.optString("video_length"));
				info.setVideo_author(o.optString("video_author"));
				info.setVideo_url(o.optString("video_url"));
				info.setVideo_pad_url(o.optString("video_pad_url"));
				info.setVideo_img_source(o.optString("video_img_source"));
				info.setVideo_img_url(o.optString("video_img_url"));
				// video_type is an int defaulting to 0 when missing or non-numeric; every other
				// field is a string defaulting to empty.
				info.setVideo_type(o.optInt("video_type"));
				lists.add(info);
			}
			result.setDataList(lists);
			return result;
		} catch (JSONException e) {
			throw new ServiceException();
		}
	}
	@Override
	public String getErrorCode() {
		return this.errorCode;
	}
}
