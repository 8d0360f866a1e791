/*
 * Parses the friends' comments response. "data" is an object holding a "total" count and a
 * "videoFriendsComments" array, and each array element becomes a CommentFriendEntity with its
 * comment, user, video, time and avatar fields. Only the list reaches the ApiResult, while the
 * response "code" goes to errorCode for getErrorCode.
 */
package com.dravazo.phone.service.parser;

import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.BaseEntity;
import com.dravazo.phone.entity.CommentFriendEntity;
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
 * 好友影评解析
 */
public class CommentFriendParser extends BaseParser {
	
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
			// The count is stored as text in the private total field and does not go into the
			// ApiResult. optString gives an empty string when it is absent.
			total = data.optString("total");
			// A missing "data" object or "videoFriendsComments" array throws JSONException and so
			// ends as a ServiceException. An empty array gives an empty list.
			JSONArray videoJsonArray  = data.getJSONArray("videoFriendsComments");
			
			for (int i = 0; i < videoJsonArray.length(); i++) {
				CommentFriendEntity info = new CommentFriendEntity();
				JSONObject o = videoJsonArray.getJSONObject(i);
				//评论id
				info.setComment_id(o.optString("comment_id"));
				//评论内容
				info.setComment_message(o.optString("comment_message"));
				//用户ID
				info.setUser_id(o.optString("user_id"));
				//视频ID
				info.setVideo_id(o.optString("video_id"));
				//时间
				info.setCreate_time(o.optString("create_time"));
				//用户头像url
				info.setHead_pic(o.optString("head_pic"));
				//用户名称
				info.setUsername(o.optString("username"));
				
				lists.add(info);
			}
			
			result.setDataList(lists);
		}catch (JSONException e) {
			// The stack trace is printed, then the failure is rethrown as a ServiceException that
			// is not given the original exception.
			e.printStackTrace();
			throw new ServiceException();
        }

		return result;
	}

	@Override
	public String getErrorCode() {
		return errorCode;
	}

}
