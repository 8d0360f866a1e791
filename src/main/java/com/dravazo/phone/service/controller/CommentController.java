/*
 * Runs comment calls through CommentApi. Each public method creates a new BaseAsyncTask and
 * executes it. Its doTask calls the API with the stored Context, and its taskDone hands the result
 * to the matching CommentCallback method. All tasks share the Context and callback passed to the
 * constructor. Arguments travel as positional String varargs, so each public method and its task
 * must agree on their order.
 */
package com.dravazo.phone.service.controller;

import android.content.Context;

import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.service.api.CommentApi;
import com.dravazo.phone.util.BaseAsyncTask;
import com.dravazo.phone.util.Logger;

/**
 * 
 * @Description: 评论包含需要执行的异步线程：发送评论，获取好友评论列表，获取我的评论列表
 */
public class CommentController {

	private Context mContext;
	private CommentCallback mCallback;

	public CommentController(Context ctx, CommentCallback callback) {
		mContext = ctx;
		mCallback = callback;
	}
	// 评论提交
	private class CommentSendAsyncTask extends
			BaseAsyncTask<String, Void, String> {
		public CommentSendAsyncTask() {
			super(null);
		}

		@Override
		protected String doTask(String... params) {
			// Argument order is fixed: the comment at index 0 and the video ID at index 1, as
			// getCommentSendInfo passes them.
			String comment = params[0]; // 评论内容
			String videoId = params[1]; // 视频ID
			return CommentApi.getCommentSendInfo(mContext, comment, videoId);
		}

		@Override
		protected void taskDone(String result) {
			// The String from CommentApi is forwarded without being inspected.
			mCallback.commnetSendDone(result);
		}

	}
	
	public void getCommentSendInfo(String comment, String videoId){
		// Logs the full comment text at error level through Logger before the task starts.
		Logger.e("==", "look the comment String :"+comment);
		new CommentSendAsyncTask().execute(comment,videoId);
	}
	
	
	private class MyCommentAsyncTask extends BaseAsyncTask<String, Void, ApiResult>{

		public MyCommentAsyncTask() {
			super(null);
		}

		@Override
		protected ApiResult doTask(String... params) {
			
			// page, size and video_id stay Strings all the way to CommentApi, with no parsing or
			// range check here.
			String page = params[0];
			String size = params[1];
			String video_id = params[2];
			
			return CommentApi.getMyCommentData(mContext, page, size, video_id);
		}

		@Override
		protected void taskDone(ApiResult result) {
			mCallback.CommentMyDataDone(result);
		}
		
	}
	// 获取我的评论列表
	public void getCommentMyData(String page, String size, String video_id){
		// Arguments are passed in the order doTask reads them: page, size, then video_id.
		new MyCommentAsyncTask().execute(page,size,video_id);
	}
	
	
	private class FriendCommentAsyncTask extends BaseAsyncTask<String, Void, ApiResult>{

		public FriendCommentAsyncTask() {
			super(null);
		}

		@Override
		protected ApiResult doTask(String... params) {
			
			String page = params[0];
			String size = params[1];
			String video_id = params[2];
			
			// Same parameter layout as MyCommentAsyncTask; only the API call and the callback
			// method differ.
			return CommentApi.getFriendCommentData(mContext, page, size, video_id);
		}

		@Override
		protected void taskDone(ApiResult result) {
			mCallback.CommentFriendDataDone(result);
		}
		
	}
	// 获取好友评论列表
	public void getCommentFriendData(String page, String size, String video_id){
		new FriendCommentAsyncTask().execute(page, size, video_id);
	}
	
	
	/**
	 * Has one method per task type, each receiving that task's result.
	 */
	public interface CommentCallback{
		void commnetSendDone(String result);
		
		void CommentMyDataDone(ApiResult result);
		
		void CommentFriendDataDone(ApiResult result);
		
	}
}
