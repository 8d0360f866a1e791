/*
 * Parses a player-page response into an ApiResult holding exactly one PlayerVideoEntity built from
 * the data object. The top-level code is kept in the inherited errorCode field for getErrorCode.
 * Besides filling the entity, a successful parse writes play_id into application-wide state
 * through DravaZoApplication.
 */
package com.dravazo.phone.service.parser;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.BaseEntity;
import com.dravazo.phone.entity.PlayerVideoEntity;
import com.dravazo.phone.service.exception.ServiceException;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName PlayerVideoParser
 * @Description 播放页面视频信息解析器
 */
public class PlayerVideoParser extends BaseParser {
	@Override
	public ApiResult executeToObject(InputStream in) throws ServiceException {
		ApiResult result = new ApiResult();
		List<BaseEntity> lists = new ArrayList<BaseEntity>();
		String jsonStr = StringUtils.converStreamToString(in);
		Logger.i("httpUtils", "http response : " + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
				errorCode=jsonObject.optString("code");
			// data must be a JSON object here; an array or absent data throws and becomes a
			// ServiceException.
			JSONObject o = jsonObject.getJSONObject("data");
			PlayerVideoEntity info = new PlayerVideoEntity();
			// tag_id, chn_id, c_id, can_share and can_comment are ints that become 0 when missing
			// or non-numeric.
			info.setTag_id(o.optInt("tag_id"));
			info.setChn_id(o.optInt("chn_id"));
			info.setC_id(o.optInt("c_id"));
			info.setVideo_id(o.optString("video_id"));
			info.setVideo_name(o.optString("video_name"));
			info.setVideo_date(o.optString("video_date"));
			info.setVideo_length(o.optString("video_length"));
			info.setVideo_author(o.optString("video_author"));
			info.setVideo_url(o.optString("video_url"));
			info.setCan_share(o.optInt("can_share"));
			info.setCan_comment(o.optInt("can_comment"));
			// getString makes video_img_url required: if it is absent the whole parse fails with a
			// ServiceException, while every other field falls back to a default.
			info.setImage_url(o.getString("video_img_url"));
			info.setPlay_id(o.optString("play_id"));
			// Runs after all reads, so the global play id changes only when parsing succeeds; an
			// absent play_id sets it to an empty string.
			DravaZoApplication.setPlayId(o.optString("play_id"));
			lists.add(info);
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
