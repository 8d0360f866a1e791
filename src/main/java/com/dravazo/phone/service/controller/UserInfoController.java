/*
 * Sends phone, email and password changes through UserInfoApi. Each change runs in a new
 * BaseAsyncTask that reads its one value from strings[0] and passes it with the constructor's
 * Context. The String response goes to the matching UserInfoCallBack method.
 */
package com.dravazo.phone.service.controller;

import android.content.Context;

import com.dravazo.phone.service.api.UserInfoApi;
import com.dravazo.phone.util.BaseAsyncTask;

public class UserInfoController {
	
	/**
	 * Required non-null, since each taskDone calls it without a check.
	 */
	private UserInfoCallBack mCallback;
	private Context mContext;
	
	public UserInfoController(Context context, UserInfoCallBack callback) {
		this.mContext=context;
		this.mCallback=callback;
	}
	public void getUserModifyPhone(String phone){
		new PhoneAsyncTask().execute(phone);
	}
	private class PhoneAsyncTask extends BaseAsyncTask<String, Void, String> {
		public PhoneAsyncTask() {
			super(null);
		}

		@Override
		protected String doTask(String... strings) {
			String phone = strings[0];
			return UserInfoApi.getUserPhoneModifyData(mContext, phone);
		}
	 
		@Override
		protected void taskDone(String result) {
			// The String returned by getUserPhoneModifyData is forwarded unchanged; interpreting
			// it is left to the callback.
			mCallback.UserPhoneDone(result);
		}
	}
	
	public void getUserModifyEmail(String email){
		new EmailAsyncTask().execute(email);
	}
	private class EmailAsyncTask extends BaseAsyncTask<String, Void, String> {
		public EmailAsyncTask() {
			super(null);
		}

		@Override
		protected String doTask(String... strings) {
			// strings[0] here is the email given to getUserModifyEmail.
			String email = strings[0];
			return UserInfoApi.getUserEmailModifyData(mContext, email);
		}
	 
		@Override
		protected void taskDone(String result) {
			mCallback.UserEmailDone(result);
		}
	}
	
	public void getUserModifyPassword(String password){
		// The password is handed to the task and then to UserInfoApi exactly as given; this class
		// checks neither empty nor null values.
		new PasswordAsyncTask().execute(password);
	}
	private class PasswordAsyncTask extends BaseAsyncTask<String, Void, String> {
		public PasswordAsyncTask() {
			super(null);
		}

		@Override
		protected String doTask(String... strings) {
			String password = strings[0];
			return UserInfoApi.getUserPwdModifyData(mContext, password);
		}
	 
		@Override
		protected void taskDone(String result) {
			mCallback.UserPasswordDone(result);
		}
	}
	
	public interface UserInfoCallBack{
		/**
		 * 修改手机号码返回
		 * @param result
		 */
		void UserPhoneDone(String result);
		
		/**
		 * 修改邮箱返回
		 * @param result
		 */
		void UserEmailDone(String result);
		
		/**
		 * 修改密码返回
		 * @param result
		 */
		void UserPasswordDone(String result);
	}

}
