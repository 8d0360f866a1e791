/*
 * Parses a topic response whose data is a top-level JSON array into an ApiResult with one
 * TopicVideoEntity per element, in array order. Each entity gets identity, name, date, length,
 * author, video URL and image fields only. The top-level code goes to the inherited errorCode
 * field for getErrorCode, and any JSONException becomes a ServiceException.
 */
package com.dravazo.phone.service.parser;

import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.BaseEntity;
import com.dravazo.phone.entity.TopicVideoEntity;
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
 * @ClassName TopicDataParser
 * @Description 专题数据解析器
 */
public class TopicDataParser extends BaseParser {
	@Override
	public ApiResult executeToObject(InputStream in) throws ServiceException {
		ApiResult result = new ApiResult();
		List<BaseEntity> lists = new ArrayList<BaseEntity>();
		String jsonStr = StringUtils.converStreamToString(in);
		Logger.i("httpUtils", "http response : " + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// Captured first so getErrorCode still reports the code when data is missing or
			// malformed.
			errorCode=jsonObject.optString("code");
			JSONArray videoJsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < videoJsonArray.length(); i++) {
				TopicVideoEntity info = new TopicVideoEntity();
				// getJSONObject throws for a non-object element, so one bad entry fails the whole
				// topic list.
				JSONObject o = videoJsonArray.getJSONObject(i);
				info.setVideo_id(o.optString("video_id"));
				info.setVideo_name(o.optString("video_name"));
				info.setVideo_date(o.optString("video_date"));
				info.setVideo_length(o.optString("video_length"));
				info.setVideo_author(o.optString("video_author"));
				info.setVideo_url(o.optString("video_url"));
				// Every field here is a string defaulting to empty when absent; no numeric fields
				// are read for topics.
				info.setVideo_img_source(o.optString("video_img_source"));
				info.setVideo_img_url(o.optString("video_img_url"));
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
