/*
 * Runs the contact and friend requests of UserFriendApi, creating one new BaseAsyncTask per call
 * and reporting each result to a FriendCallBack. The contact, verify-list and friend-list lookups
 * return ApiResult. The add, allow, delete and refuse actions return a plain String, which is
 * passed on as is. Each task reads its single argument from strings[0] and passes the
 * constructor's Context to every UserFriendApi call. Unlike RecommendController, no taskDone here
 * checks the callback for null.
 */
package com.dravazo.phone.service.controller;

import android.content.Context;

import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.service.api.UserFriendApi;
import com.dravazo.phone.util.BaseAsyncTask;

public class UserFriendController {
	/**
	 * Must be non-null: each taskDone calls it directly, so a null callback would raise a
	 * NullPointerException once a task reaches taskDone.
	 */
	private FriendCallBack mCallback;
	private Context mContext;
	
	public UserFriendController(Context context, FriendCallBack callback) {
		this.mContext=context;
		this.mCallback=callback;
	}
	
	/**
	 * mobiles is sent as one string argument; how it groups several numbers is left entirely to
	 * UserFriendApi.getContactData.
	 */
	public void getContactInfo(String mobiles){
		new ContactAsyncTask().execute(mobiles);
	}
	private class ContactAsyncTask extends BaseAsyncTask<String, Void, ApiResult> {
		public ContactAsyncTask() {
			super(null);
		}

		@Override
		protected ApiResult doTask(String... strings) {
			String mobiles = strings[0];
			return UserFriendApi.getContactData(mContext, mobiles);
		}
	 
		@Override
		protected void taskDone(ApiResult result) {
			mCallback.ContactDone(result);
		}
	}
	
	public void getContactAddRequestInfo(String userId){
		new ContactAddRequestAsyncTask().execute(userId);
	}
	/**
	 * The result type is String rather than ApiResult, so taskDone hands the raw return of
	 * getContactAddData to ContactAddDone.
	 */
	private class ContactAddRequestAsyncTask extends BaseAsyncTask<String, Void, String> {
		public ContactAddRequestAsyncTask() {
			super(null);
		}

		@Override
		protected String doTask(String... strings) {
			String userId = strings[0];
			return UserFriendApi.getContactAddData(mContext, userId);
		}
	 
		@Override
		protected void taskDone(String result) {
			mCallback.ContactAddDone(result);
		}
	}
	
	/**
	 * Takes no arguments; the request depends only on mContext, and the empty execute call leaves
	 * strings unused.
	 */
	public void getVerifyFriendListInfo(){
		new VerifyFriendAsyncTask().execute();
	}
	private class VerifyFriendAsyncTask extends BaseAsyncTask<String, Void, ApiResult> {
		public VerifyFriendAsyncTask() {
			super(null);
		}

		@Override
		protected ApiResult doTask(String... strings) {
			return UserFriendApi.getVerfiyFriendListData(mContext);
		}
	 
		@Override
		protected void taskDone(ApiResult result) {
			mCallback.VerifyFriendListDone(result);
		}
	}
	
	
	/**
	 * Like the verify list, this request uses only mContext, but its ApiResult goes to
	 * FriendListDone.
	 */
	public void getFriendListInfo(){
		new FriendAsyncTask().execute();
	}
	private class FriendAsyncTask extends BaseAsyncTask<String, Void, ApiResult> {
		public FriendAsyncTask() {
			super(null);
		}

		@Override
		protected ApiResult doTask(String... strings) {
			return UserFriendApi.getFriendListData(mContext);
		}
	 
		@Override
		protected void taskDone(ApiResult result) {
			mCallback.FriendListDone(result);
		}
	}
	
	public void getFriendAllowInfo(String userId){
		new FriendAllowAsyncTask().execute(userId);
	}
	/**
	 * The allow, delete and refuse tasks share this shape: one userId in strings[0], a String
	 * result, and a callback method of their own.
	 */
	private class FriendAllowAsyncTask extends BaseAsyncTask<String, Void, String> {
		public FriendAllowAsyncTask() {
			super(null);
		}

		@Override
		protected String doTask(String... strings) {
			String userId = strings[0];
			return UserFriendApi.getFriendAllowData(mContext, userId);
		}
	 
		@Override
		protected void taskDone(String result) {
			mCallback.FriendAllowDone(result);
		}
	}
	
	
	public void getFriendDeleteInfo(String userId){
		new FriendDeleteAsyncTask().execute(userId);
	}
	private class FriendDeleteAsyncTask extends BaseAsyncTask<String, Void, String> {
		public FriendDeleteAsyncTask() {
			super(null);
		}

		@Override
		protected String doTask(String... strings) {
			String userId = strings[0];
			return UserFriendApi.getFriendDeleteData(mContext, userId);
		}
	 
		@Override
		protected void taskDone(String result) {
			mCallback.FriendDeleteDone(result);
		}
	}
	
	public void getFriendRefuseInfo(String userId){
		new FriendRefuseAsyncTask().execute(userId);
	}
	private class FriendRefuseAsyncTask extends BaseAsyncTask<String, Void, String> {
		public FriendRefuseAsyncTask() {
			super(null);
		}

		@Override
		protected String doTask(String... strings) {
			String userId = strings[0];
			return UserFriendApi.getFriendRefuseData(mContext, userId);
		}
	 
		@Override
		protected void taskDone(String result) {
			mCallback.FriendRefuseDone(result);
		}
	}
	
	public interface FriendCallBack{
		/**
		 * 获取通説录有用的联系人信息
		 * @param result
		 */
		void ContactDone(ApiResult result);
		
		/**
		 * 通讯录好友添加请求
		 * @param result
		 */
		void ContactAddDone(String result);
		
		/**
		 * 验证消息列表
		 * @param result
		 */
		void VerifyFriendListDone(ApiResult result);
		
		/**
		 * 好友信息列表
		 * @param result
		 */
		void FriendListDone(ApiResult result);
		
		/**
		 * 好友验证通过
		 * @param result
		 */
		void FriendAllowDone(String result);
		
		/**
		 * 删除好友
		 * @param result
		 */
		void FriendDeleteDone(String result);
		
		/**
		 * 拒绝好友
		 * @param result
		 */
		void FriendRefuseDone(String result);
	}

}
