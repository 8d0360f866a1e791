/*
 * Produces the recommended-items list, either from the network stream or, while the app is
 * offline, from a cached copy of an earlier response. The JSON is parsed into an ApiResult with
 * data.total and one RecentVideosEntity per element of data.videos, in array order. When online,
 * the raw response is written to the cache under listitem only after it parses completely, so a
 * malformed response never replaces good cached data. The top-level code goes to the inherited
 * errorCode field for getErrorCode.
 */
package com.dravazo.phone.service.parser;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.BaseEntity;
import com.dravazo.phone.entity.RecentVideosEntity;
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

public class RecommendItemsParser extends BaseParser {
	private int total;

	@Override
	public ApiResult executeToObject(InputStream in) throws ServiceException {
		ApiResult result = new ApiResult();
		List<BaseEntity> lists = new ArrayList<BaseEntity>();
		String jsonStr = null;
		// offline: use the cached response; online: refresh the cache once the response parses
		if (DravaZoApplication.isOffline()) {
			// Offline the input stream is ignored entirely; the cached JSON is parsed exactly as a
			// live response would be.
			jsonStr = SPForCache.readDataJson("listitem",
					DravaZoApplication.getJsonContext());
		} else {
			jsonStr = StringUtils.converStreamToString(in);
		}
		Logger.i("httpUtils", "http response : " + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			errorCode = jsonObject.optString("code");
			JSONObject data = jsonObject.getJSONObject("data");
			// total becomes 0 when absent or not numeric; a missing data object or videos array
			// throws instead.
			result.setTotal(data.optInt("total"));
			JSONArray videoJsonArray = data.getJSONArray("videos");
			for (int i = 0; i < videoJsonArray.length(); i++) {
				RecentVideosEntity info = new RecentVideosEntity();
				JSONObject o = videoJsonArray.getJSONObject(i);
				info.setHints(o.optString("hints"));
				info.setTag_id(o.optInt("tag_id"));
				info.setVideo_id(o.optString("video_id"));
				info.setVideo_name(o.optString("video_name"));
				info.setVideo_date(o.optString("video_date"));
				info.setVideo_length(o.optString("video_length"));
				info.setVideo_author(o.optString("video_author"));
				info.setVideo_url(o.optString("video_url"));
				info.setVideo_pad_url(o.optString("video_pad_url"));
				info.setVideo_img_source(o.optString("video_img_source"));
				info.setVideo_img_url(o.optString("video_img_url"));
				// video_type, tag_id and can_share are ints defaulting to 0; the remaining fields
				// default to empty strings.
				info.setVideo_type(o.optInt("video_type"));
				info.setCan_share(o.optInt("can_share"));
				lists.add(info);
			}
			result.setDataList(lists);
			// Placed after the loop, so any JSONException above skips the save and leaves the
			// previous cache in place.
			if (!DravaZoApplication.isOffline()) {
				SPForCache.saveDataJson(jsonStr, "listitem",
						DravaZoApplication.getJsonContext());
			}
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
