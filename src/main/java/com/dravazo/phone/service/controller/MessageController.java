/*
 * Wraps three MessageApi calls: sending a message to a friend, fetching the message list, and
 * fetching one friend's conversation. Each is a BaseAsyncTask subclass that a public method
 * creates fresh and executes, and it reports to the matching MessageCallBack method. All tasks
 * share the Context and callback from the constructor. Arguments go in as positional Strings that
 * doTask reads by index.
 */
package com.dravazo.phone.service.controller;

import android.content.Context;

import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.service.api.MessageApi;
import com.dravazo.phone.util.BaseAsyncTask;

/**
 * 
 * @Description: 消息模块异步请求控制类
 */
public class MessageController {

	private Context mContext;
	private MessageCallBack mCallback;

	public MessageController(Context ctx, MessageCallBack callback) {
		mContext = ctx;
		mCallback = callback;
	}

	// 消息提交
	private class MesssageSendAsyncTask extends
			BaseAsyncTask<String, Void, String> {
		public MesssageSendAsyncTask() {
			super(null);
		}

		@Override
		protected String doTask(String... params) {
			// The order is friendId, then msg, matching getMessageSendData; swapping them would
			// send the text as the friend ID.
			String friendId = params[0]; // 好友ID
			String msg = params[1]; // 消息内容
			return MessageApi.getMessageSendData(mContext, friendId, msg);
		}

		@Override
		protected void taskDone(String result) {
			mCallback.MessageSendDone(result);
		}

	}
	// 消息列表
	private class MessageListAsyncTask extends BaseAsyncTask<String, Void, ApiResult> {

		public MessageListAsyncTask() {
			super(null);
		}

		@Override
		protected ApiResult doTask(String... params) {
			
			// page and size are passed through as Strings without validation.
			String page = params[0];
			String size = params[1];
			
			return MessageApi.getMessageListData(mContext, page, size);
		}

		@Override
		protected void taskDone(ApiResult result) {
			mCallback.MessageListDone(result);
		}

	}
	// 对话列表
	private class MessageAcceptAsyncTask extends
	BaseAsyncTask<String, Void, ApiResult> {

		public MessageAcceptAsyncTask() {
			super(null);
		}

		@Override
		protected ApiResult doTask(String... params) {
			
			// Index 2 holds the friend ID, which the list task does not take; getMessageAcceptData
			// supplies it third.
			String page = params[0];
			String size = params[1];
			String friendId = params[2];
			return MessageApi.getMessageAcceptData(mContext, page, size, friendId);
		}
		
		@Override
		protected void taskDone(ApiResult result) {
			mCallback.MessageAcceptDone(result);
		}
		
	}
	
	
	/**
	 * Each public method only creates one task and executes it, so results arrive later through
	 * the callback and not as a return value.
	 */
	public void getMessageListData(String page, String size){
		new MessageListAsyncTask().execute(page, size);
	}
	
	public void getMessageAcceptData(String page, String size, String friendId){
		new MessageAcceptAsyncTask().execute(page,size,friendId);
	}
	
	public void getMessageSendData(String friendId, String msg){
		new MesssageSendAsyncTask().execute(friendId,msg);
	}
	
	public interface MessageCallBack{
		void MessageSendDone(String result);
		
		void MessageListDone(ApiResult result);
		
		void MessageAcceptDone(ApiResult result);
	}

}
