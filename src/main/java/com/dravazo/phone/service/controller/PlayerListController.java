/*
 * Manages the play list through PlayerListApi: add a video, remove a video, submit a new order,
 * and fetch the play list and play history. Each public method creates a new public inner
 * BaseAsyncTask subclass and executes it. doTask makes the API call with the shared Context, and
 * taskDone forwards the result to the matching PlayerListCallback method. The three edit
 * operations pass on the API's String, while the two fetches pass on an ApiResult.
 */
package com.dravazo.phone.service.controller;

import android.content.Context;

import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.service.api.PlayerListApi;
import com.dravazo.phone.util.BaseAsyncTask;

/**
 * 
 * @Description: 正在播放模块 请求控制类
 */
public class PlayerListController {

	private Context mContext;
	private PlayerListCallback mCallback;

	public PlayerListController(Context ctx, PlayerListCallback callback) {
		mContext = ctx;
		mCallback = callback;
	}
	
	public class PlayerListAddAsyncTask extends BaseAsyncTask<String, Void, String>{

		public PlayerListAddAsyncTask() {
			super(null);
		}

		@Override
		protected String doTask(String... params) {
			// Only the first param is read, and getPlayerListAddInfo passes exactly one video ID.
			String videoId = params[0];
			
			return PlayerListApi.getPlayerListAddInfo(mContext, videoId);
		}

		@Override
		protected void taskDone(String result) {
			mCallback.PlayerListAddDone(result);
		}
		
	}
	
	public void getPlayerListAddInfo(String videoId){
		new PlayerListAddAsyncTask().execute(videoId);
	}
	
	public class PlayerListDeleteAsyncTask extends BaseAsyncTask<String, Void, String>{

		public PlayerListDeleteAsyncTask() {
			super(null);
		}

		@Override
		protected String doTask(String... params) {
			String videoId = params[0];
			
			// Same single-ID shape as the add task, but it calls the delete API and reports
			// through PlayerListDelDone.
			return PlayerListApi.getPlayerListDelInfo(mContext, videoId);
		}

		@Override
		protected void taskDone(String result) {
			mCallback.PlayerListDelDone(result);
		}
		
	}
	
	public void getPlayerListDelInfo(String videoId){
		new PlayerListDeleteAsyncTask().execute(videoId);
	}
	
	public class PlayerListOrderAsyncTask extends BaseAsyncTask<String, Void, String>{

		public PlayerListOrderAsyncTask() {
			super(null);
		}

		@Override
		protected String doTask(String... params) {
			// All IDs arrive as one String in index 0, and this class does no splitting or
			// separator handling.
			String videoIds = params[0];
			
			return PlayerListApi.getPlayerListOrderInfo(mContext, videoIds);
		}

		@Override
		protected void taskDone(String result) {
			mCallback.PlayerListOrderDone(result);
		}
		
	}
	
	public void getPlaylistOrder(String videoIds){
		new PlayerListOrderAsyncTask().execute(videoIds);
	}
	
	public class PlayListAsyncTask extends BaseAsyncTask<String, Void,ApiResult>{

		public PlayListAsyncTask() {
			super(null);
		}

		@Override
		protected ApiResult doTask(String... params) {
			// Declared with String params but reads none, since getPlayListInfo executes it with
			// no arguments and the fetch needs only the Context.
			return PlayerListApi.getPlayListInfo(mContext);
		}

		@Override
		protected void taskDone(ApiResult result) {
			mCallback.PlayerListsDone(result);
		}
		
	}
	
	public void getPlayListInfo(){
		new PlayListAsyncTask().execute();
	}
	
	public class PlayHistoryAsyncTask extends BaseAsyncTask<String, Void, ApiResult>{

		public PlayHistoryAsyncTask() {
			super(null);
		}

		@Override
		protected ApiResult doTask(String... params) {
			// Like PlayListAsyncTask, it ignores params and fetches using only the Context.
			return PlayerListApi.getPlayHistoryList(mContext);
		}

		@Override
		protected void taskDone(ApiResult result) {
			mCallback.PlayHistoryDone(result);
		}
		
	}
	
	public void getPlayHistory(){
		new PlayHistoryAsyncTask().execute();
	}

	/**
	 * Has one method per task: the edits report String results, and the two fetches report
	 * ApiResult.
	 */
	public interface PlayerListCallback{
		void PlayerListAddDone(String result);
		
		void PlayerListDelDone(String result);
		
		void PlayerListOrderDone(String result);
		
		void PlayerListsDone(ApiResult result);
		
		void PlayHistoryDone(ApiResult result);
		
	}
}
