/*
 * Parses a play-list response whose data is a top-level JSON array into an ApiResult with one
 * PlayerListEntity per element, in array order. The top-level code is kept in the inherited
 * errorCode field, read back through getErrorCode, and is not copied onto the result. Any
 * JSONException, such as missing data or a non-object element, becomes a ServiceException and no
 * partial list is returned.
 */
package com.dravazo.phone.service.parser;

import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.BaseEntity;
import com.dravazo.phone.entity.PlayerListEntity;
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
 * @ClassName PlayerListsParser
 * @Description 播放列表信息解析器
 */
public class PlayerListsParser extends BaseParser {
	@Override
	public ApiResult executeToObject(InputStream in) throws ServiceException {
		ApiResult result = new ApiResult();
		List<BaseEntity> lists = new ArrayList<BaseEntity>();
		String jsonStr = StringUtils.converStreamToString(in);

		Logger.i("httpUtils", "http response : " + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
				// Captured before data is read, so the code remains readable through getErrorCode
				// even if the array part fails.
				errorCode=jsonObject.optString("code");
			JSONArray videoJsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < videoJsonArray.length(); i++) {
				PlayerListEntity info = new PlayerListEntity();
				JSONObject o = videoJsonArray.getJSONObject(i);
				info.setVideo_id(o.optString("video_id"));
				info.setVideo_url(o.optString("video_url"));
				info.setVideo_date(o.optString("video_date"));
				info.setVideo_name(o.optString("video_name"));
				info.setVideo_pad_url(o.optString("video_pad_url"));
				info.setVideo_img_url(o.optString("video_img_url"));
				// can_share is an int and defaults to 0 when missing or non-numeric; the string
				// fields default to empty.
				info.setCan_share(o.optInt("can_share"));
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
