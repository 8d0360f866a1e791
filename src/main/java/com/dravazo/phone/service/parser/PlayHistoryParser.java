/*
 * Parses a play-history response whose data is a top-level JSON array into an ApiResult with one
 * PlayHistoryEntity per element, preserving order. Each entity gets the video's identity, URLs,
 * author, images, type and creation time. The top-level code is stored in the inherited errorCode
 * field for getErrorCode and does not go on the result.
 */
package com.dravazo.phone.service.parser;

import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.BaseEntity;
import com.dravazo.phone.entity.PlayHistoryEntity;
import com.dravazo.phone.service.exception.ServiceException;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayHistoryParser extends BaseParser {
	@Override
	public ApiResult executeToObject(InputStream in) throws ServiceException {
		ApiResult result = new ApiResult();
		List<BaseEntity> lists = new ArrayList<BaseEntity>();
		String jsonStr = StringUtils.converStreamToString(in);
		Logger.i("httpUtils", "http response : " + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
				errorCode=jsonObject.optString("code");
			// data must be an array here, not an object; an object or absent data throws and
			// becomes a ServiceException.
			JSONArray videoJsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < videoJsonArray.length(); i++) {
				PlayHistoryEntity info = new PlayHistoryEntity();
				// getJSONObject throws for an element that is not an object, so one bad entry
				// fails the whole list instead of being skipped.
				JSONObject o = videoJsonArray.getJSONObject(i);
				info.setVideo_id(o.optString("video_id"));
				info.setVideo_name(o.optString("video_name"));
				info.setVideo_length(o.optString("video_length"));
				info.setVideo_url(o.optString("video_url"));
				info.setVideo_pad_url(o.optString("video_pad_url"));
				info.setVideo_author(o.optString("video_author"));
				// tag_id and chn_id are read as ints and become 0 when missing or non-numeric,
				// while the other fields default to empty strings.
				info.setTag_id(o.optInt("tag_id"));
				info.setChn_id(o.optInt("chn_id"));
				info.setVideo_date(o.optString("video_date"));
				info.setVideo_img_source(o.optString("video_img_source"));
				info.setVideo_img_url(o.optString("video_img_url"));
				info.setVideo_type(o.optString("video_type"));
				info.setCreate_time(o.optString("create_time"));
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
