/*
 * Runs three LoginApi calls: registration, login and the lost-found lookup. Each runs through a
 * new BaseAsyncTask started by a public method. Results go to the LoginCallback given to the
 * constructor. Parameters travel as positional String varargs, so each public method and its
 * doTask must agree on order.
 */
package com.dravazo.phone.service.controller;

import android.content.Context;

import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.service.api.LoginApi;
import com.dravazo.phone.util.BaseAsyncTask;

/**
 * 
 * @Description: 登陆异步线程 获取登录数据
 */

public class LoginController {

	private Context mContext;
	private LoginCallback mCallback;

	public LoginController(Context ctx, LoginCallback callback) {
		mContext = ctx;
		mCallback = callback;
	}

	private class RegistAsyncTask extends BaseAsyncTask<String, Void, String> {

		public RegistAsyncTask() {
			super(null);
		}

		@Override
		protected String doTask(String... params) {

			// The order must match getRegistInfo: username, pwd, phone, email. A shorter array
			// throws ArrayIndexOutOfBoundsException here.
			String username = params[0];
			String pwd = params[1];
			String phone = params[2];
			String email = params[3];

			return LoginApi.getRegistInfo(mContext, username, pwd, phone, email);
		}

		@Override
		protected void taskDone(String code) {
			// The String from LoginApi is passed on as a code without being interpreted.
			mCallback.registDone(code);
		}
	}

	public void getRegistInfo(String username, String pwd, String phone, String email) {
		new RegistAsyncTask().execute(username, pwd, phone, email);
	}

	private class LoginAsyncTask extends BaseAsyncTask<String, Void, ApiResult> {

		public LoginAsyncTask() {
			super(null);
		}

		@Override
		protected ApiResult doTask(String... params) {
			String username = params[0];
			String pwd = params[1];

			// Only username and pwd are read, so any extra params are ignored.
			return LoginApi.getLoginInfo(mContext, username, pwd);

		}

		@Override
		protected void taskDone(ApiResult result) {
			mCallback.LoginDataDone(result);
		}

	}

	public void getLoginInfo(String username, String pwd) {
		new LoginAsyncTask().execute(username, pwd);
	}
	
	/**
	 * Unlike the other two tasks this one is public, but as a non-static inner class it still
	 * needs a LoginController instance to be created.
	 */
	public class LostFoundAsyncTask extends BaseAsyncTask<String, Void, Boolean>{

		public LostFoundAsyncTask() {
			super(null);
		}

		@Override
		protected Boolean doTask(String... params) {
			String username = params[0];
			
			// The boxed Boolean is forwarded as is, and no unboxing happens in this class.
			return LoginApi.getLostFoundData(mContext, username);
		}

		@Override
		protected void taskDone(Boolean result) {
			mCallback.LostFoundDone(result);
		}
		
	}
	
	public void getLostFoundInfo(String username){
		new LostFoundAsyncTask().execute(username);
	}
	

	public interface LoginCallback {

		void LoginDataDone(ApiResult userInfo);

		void registDone(String result);
		
		void LostFoundDone(Boolean result);
	}
}
