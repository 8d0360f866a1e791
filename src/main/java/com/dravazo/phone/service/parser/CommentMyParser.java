/*
 * Parses the user's own comments response. "data" holds a "total" count and a "videoComments"
 * array, and each element becomes a CommentMyEntity with the video name plus the comment, user,
 * video, time and avatar fields. The entity list goes into the ApiResult and the response "code"
 * into errorCode.
 */
package com.dravazo.phone.service.parser;

import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.BaseEntity;
import com.dravazo.phone.entity.CommentMyEntity;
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
 * 我的影评解析
 */
public class CommentMyParser extends BaseParser {
	
	/**
	 * 影评总数
	 */
	private String total;

	@Override
	public ApiResult executeToObject(InputStream is) throws ServiceException {
		ApiResult result = new ApiResult();
		List<BaseEntity> lists = new ArrayList<BaseEntity>();
        String jsonStr = StringUtils.converStreamToString(is);
        Logger.i("httpUtils", "http response : " + jsonStr);
        try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			this.errorCode = jsonObject.optString("code");
			JSONObject data = jsonObject.getJSONObject("data");
			// total is kept as text in the private field and is not placed in the ApiResult.
			total = data.optString("total");
			JSONArray videoJsonArray  = data.getJSONArray("videoComments");
			
			for (int i = 0; i < videoJsonArray.length(); i++) {
				CommentMyEntity info = new CommentMyEntity();
				// video_name is read with getString just below, so an element without it fails the
				// whole parse as a ServiceException. Every other field falls back to an empty
				// string.
				JSONObject o = videoJsonArray.getJSONObject(i);
				//视频名称
				info.setVideo_name(o.getString("video_name"));
				//评论id
				info.setComment_id(o.optString("comment_id"));
				//影评内容
				info.setComment_message(o.optString("comment_message"));
				//用户ID
				info.setUser_id(o.optString("user_id"));
				//视频ID
				info.setVideo_id(o.optString("video_id"));
				//时间
				info.setCreate_time(o.optString("create_time"));
				//用户头像url
				info.setHead_pic(o.optString("head_pic"));
				//用户昵称
				info.setUsername(o.optString("username"));
				
				lists.add(info);
			}
			
			result.setDataList(lists);
		}catch (JSONException e) {
			// Any JSONException, including one from a missing required key, surfaces as a bare
			// ServiceException.
			throw new ServiceException();
        }
          
		return result;
	}

	@Override
	public String getErrorCode() {
		return errorCode;
	}

}
