/*
 * Wraps three comment calls: sending one comment by POST and fetching a page of the user's own or
 * friends' comments by GET. Each builds a request, sends it through a connector, parses the
 * response stream and returns the parsed value, or null when any step throws.
 */
package com.dravazo.phone.service.api;

import android.content.Context;

import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.service.net.BaseHttpGetConnector;
import com.dravazo.phone.service.net.HttpGetConnector;
import com.dravazo.phone.service.net.HttpPostConnector;
import com.dravazo.phone.service.parser.CommentFriendParser;
import com.dravazo.phone.service.parser.CommentMyParser;
import com.dravazo.phone.service.parser.CommonBooleanParser;
import com.dravazo.phone.service.request.BaseGetRequest;
import com.dravazo.phone.service.request.BasePostRequest;
import com.dravazo.phone.service.request.CommentFriendRequest;
import com.dravazo.phone.service.request.CommentMyRequest;
import com.dravazo.phone.service.request.PlayerCommetSendRequest;

import java.io.InputStream;

public class CommentApi extends BaseApi {
	/**
	 *  单次发送评论
	 * @param mContext
	 * @param comment
	 * @param id
	 * @return
	 */
	public static String getCommentSendInfo(Context mContext, String comment,String id){
		try {
			BasePostRequest request = new PlayerCommetSendRequest(mContext, id, comment);
			HttpPostConnector connector = new HttpPostConnector(request);
			InputStream is = connector.getPostResponse();
			CommonBooleanParser parser = new CommonBooleanParser();
			// The parser's string is returned without a checkCode call, so a server result code is
			// not validated on this path.
			return parser.executeToObject(is);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static ApiResult getMyCommentData(Context mContext, String current_page,String page_size,String videoId) {
		try {
			BaseGetRequest baseRequest = new CommentMyRequest(mContext, current_page,page_size,videoId);
			BaseHttpGetConnector gc = new HttpGetConnector(baseRequest);
			InputStream is = gc.getGetResponse();
			CommentMyParser commentMyParser = new CommentMyParser();
			ApiResult result = commentMyParser.executeToObject(is);
			// The parser's code goes to the shared errorCode before checkCode, so a caller that
			// gets null can still read why the page was rejected; a failure before parsing leaves
			// an older value there.
			errorCode = commentMyParser.getErrorCode();
			checkCode(errorCode);
			return result;
		} catch (Exception e) {
			// A non-N00 code makes checkCode throw, so it lands here too; null covers both a
			// failed request and a rejected one.
			return null;
		}
	}

	public static ApiResult getFriendCommentData(Context mContext, String current_page,String page_size,String videoId) {
		try {
			BaseGetRequest baseRequest = new CommentFriendRequest(mContext, current_page,page_size,videoId);
			BaseHttpGetConnector gc = new HttpGetConnector(baseRequest);
			InputStream is = gc.getGetResponse();
			CommentFriendParser commentFriendParser = new CommentFriendParser();
			ApiResult result = commentFriendParser.executeToObject(is);
			// Same flow as getMyCommentData, with the friend-comment request and parser.
			errorCode = commentFriendParser.getErrorCode();
			checkCode(errorCode);
			return result;
		} catch (Exception e) {
			return null;
		}
	}
}
