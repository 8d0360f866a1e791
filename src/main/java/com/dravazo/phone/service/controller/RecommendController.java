/*
 * Wraps each RecommendApi request for the recommend, search, player, topic and picture screens in
 * its own BaseAsyncTask subclass. Each public method creates a new task and hands its string
 * arguments to execute. The task's doTask reads them back by position, calls one RecommendApi
 * method and returns its ApiResult, and taskDone forwards that result to the matching
 * RecommendCallback method. Every task shares the callback and context set in the constructor.
 * Nothing in this class orders the requests relative to one another.
 */
package com.dravazo.phone.service.controller;

import android.content.Context;

import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.service.api.RecommendApi;
import com.dravazo.phone.util.BaseAsyncTask;

/**
 * 推荐页面控制类
 */
public class RecommendController {
	/**
	 * Context from the constructor; only the device-key, channel, search, hot-word, player, topic
	 * and picture requests pass it to RecommendApi, while the version, focus and item requests do
	 * not use it.
	 */
	private Context mContext;
	/**
	 * May be null: every taskDone checks it before calling, so a controller built without a
	 * callback still runs requests but discards their results.
	 */
	private RecommendCallback callback;
	/**
	 * 检测升级
	 */
	public void getUpdateCheck(){
		// A fresh task instance is created on every call, so repeated update checks never share a
		// task object.
		new VersionUpdateAsyncTask().execute();
	}
	
	/**
	 * Declares String parameters but reads none, because getUpdateCheck calls execute with no
	 * arguments.
	 */
	private class VersionUpdateAsyncTask extends BaseAsyncTask<String, Void, ApiResult> {
		public VersionUpdateAsyncTask() {
			super(null);
		}

		@Override
		protected ApiResult doTask(String... strings) {
			return RecommendApi.getVersionUpdateData();
		}
 
		@Override
		protected void taskDone(ApiResult result) {
			if (callback != null) {
				// e is not declared in this class, so it is a member reached through
				// BaseAsyncTask; it is passed beside the result unchanged, and every other
				// taskDone below does the same.
				callback.VersionUpdateDone(result, e);
			}
		}
	}
	
	/**
	 * 获取轮播图数据
	 * 
	 * @param type
	 * @param chnId
	 */
	public void getRecommendFocusVideos(String type, String chnId){
		// Arguments go to execute in the order type, chnId, which
		// RecommendFocusVideoAsyncTask.doTask reads as strings[0] and strings[1]; swapping the
		// order on either side would send the channel id as the type.
		new RecommendFocusVideoAsyncTask().execute(type,chnId);
	}
	
	
	private class RecommendFocusVideoAsyncTask extends BaseAsyncTask<String, Void, ApiResult> {
		public RecommendFocusVideoAsyncTask() {
			super(null);
		}

		@Override
		protected ApiResult doTask(String... strings) {
			String type=strings[0];
			String chnId=strings[1];
			return RecommendApi.getRecommendFocusVideoData(type,chnId);
		}
 
		@Override
		protected void taskDone(ApiResult result) {	
			if (callback != null) {
				callback.RecommendFocusDone(result, e);
			}
		}
	}
	
	
	/**
	 * 获得推荐页面item数据
	 * @param page
	 * @param size
	 * @param chnId
	 */
	public void getHomeItemNewsData(String page, String size, String chnId){
		// Passes page, size and chnId in that order, and HomeItemNewsDataAsyncTask reads them back
		// as indexes 0, 1 and 2; for example, getHomeItemNewsData("1", "20", id) yields page "1"
		// and size "20".
		new HomeItemNewsDataAsyncTask().execute(page,size,chnId);
	}
	
	/**
	 * 获得devvelopApiKey
	 * @param provinceName
	 * @param city
	 */
	public void devCheck(String provinceName, String city){
		new devCheckDataAsyncTask().execute(provinceName,city);
	}

	private class devCheckDataAsyncTask extends BaseAsyncTask<String, Void, ApiResult> {
		public devCheckDataAsyncTask() {
			super(null);
		}

		@Override
		protected ApiResult doTask(String... strings) {
			final String provinceName = strings[0];
			final String city=strings[1];
			// Unlike the focus and item requests, this call needs mContext as well as the province
			// and city read from strings[0] and strings[1].
			return RecommendApi.getApiKey(mContext,provinceName,city);
		}
 
		@Override
		protected void taskDone(ApiResult result) {
			if (callback != null) {
				callback.DevCheckDone(result, e);
			}
		}
	}
	/**
	 * Serves getHomeItemNewsData even though it is declared after the devCheck task; the order of
	 * inner classes has no effect in Java.
	 */
	private class HomeItemNewsDataAsyncTask extends BaseAsyncTask<String, Void, ApiResult> {
		public HomeItemNewsDataAsyncTask() {
			super(null);
		}

		@Override
		protected ApiResult doTask(String... strings) {
			String page=strings[0];
			String size=strings[1];
			String chnId=strings[2];
			return RecommendApi.getRecommendItemsData(page,size,chnId);
		}
 
		@Override
		protected void taskDone(ApiResult result) {
			
			if (callback != null) {
				callback.RecommendItemsDataDone(result, e);
			}
		}
	}
	
	
	/**
	 * 根据服务端接口规范获取频道
	 */
	public void getChannelListData(){
		new ChannelDataAsyncTask().execute();
	}
	private class ChannelDataAsyncTask extends BaseAsyncTask<String, Void, ApiResult> {
		public ChannelDataAsyncTask() {
			super(null);
		}

		@Override
		protected ApiResult doTask(String... strings) {
			return RecommendApi.getChannelListData(mContext);
		}
 
		@Override
		protected void taskDone(ApiResult result) {
			if (callback != null) {
				callback.ChannelDataDone(result, e);
			}
		}
	}
	
	/**
	 * 根据输入框内容获取搜索结果
	 * @param key 搜索框内容
	 */
	public void getSearchResult(String key){
		// The search text travels as the single execute argument and is read back as strings[0];
		// an empty key is passed on unchanged, since no check happens here.
		new SearchResultAsyncTask().execute(key);
	}
	private class SearchResultAsyncTask extends BaseAsyncTask<String, Void, ApiResult> {
		public SearchResultAsyncTask() {
			super(null);
		}

		@Override
		protected ApiResult doTask(String... strings) {
			String key = strings[0];
			return RecommendApi.getSearchResult(mContext,key);
		}
 
		@Override
		protected void taskDone(ApiResult result) {
			if (callback != null) {
				callback.SearchResultDone(result, e);
			}
		}
	}
	
	/**
	 * 获取热点搜索词条
	 */
	public void getSearchHotWord(){
		new SearchHotWordAsyncTask().execute();
	}
	private class SearchHotWordAsyncTask extends BaseAsyncTask<String, Void, ApiResult> {
		public SearchHotWordAsyncTask() {
			super(null);
		}

		@Override
		protected ApiResult doTask(String... strings) {
			return RecommendApi.getHotWords(mContext);
		}
 
		@Override
		protected void taskDone(ApiResult result) {
			if (callback != null) {
				callback.HotWordDone(result, e);
			}
		}
	}
	/**
	 * 根据内容ID获取视频推荐列表
	 * @param videoId 内容ID
	 */
	public void getPlayerRecommendData(String videoId){
		new PlayerRecommendAsyncTask().execute(videoId);
	}
	private class PlayerRecommendAsyncTask extends BaseAsyncTask<String, Void, ApiResult> {
		public PlayerRecommendAsyncTask() {
			super(null);
		}

		@Override
		protected ApiResult doTask(String... strings) {
			String videoId = strings[0];
			return RecommendApi.getPlayerRecommend(mContext, videoId);
		}
 
		@Override
		protected void taskDone(ApiResult result) {
			if (callback != null) {
				callback.PlayerRecommendDone(result, e);
			}
		}
	}
	/**
	 * 根据内容ID获视频数据
	 * @param videoId 内容ID
	 */
	public void getPlayerData(String videoId){
		// Same single-argument shape as getPlayerRecommendData, but it calls
		// RecommendApi.getPlayerData and reports through PlayerDataDone, so the two results arrive
		// on separate callback methods.
		new PlayerDataAsyncTask().execute(videoId);
	}
	private class PlayerDataAsyncTask extends BaseAsyncTask<String, Void, ApiResult> {
		public PlayerDataAsyncTask() {
			super(null);
		}

		@Override
		protected ApiResult doTask(String... strings) {
			String videoId = strings[0];
			return RecommendApi.getPlayerData(mContext,videoId);
		}
 
		@Override
		protected void taskDone(ApiResult result) {
			if (callback != null) {
				callback.PlayerDataDone(result, e);
			}
		}
	}
	
	/**
	 * 根据内容ID获专题列表
	 * @param videoId 内容ID
	 */
	public void getTopicPlayerData(String videoId){
		// The topic list is requested by the same videoId argument as the player calls, and its
		// result reaches TopicDataDone.
		new TopicDataAsyncTask().execute(videoId);
	}
	private class TopicDataAsyncTask extends BaseAsyncTask<String, Void, ApiResult> {
		public TopicDataAsyncTask() {
			super(null);
		}

		@Override
		protected ApiResult doTask(String... strings) {
			
			String videoId = strings[0];
			return RecommendApi.getTopicData(mContext,videoId);
						
		}	
		@Override
		protected void taskDone(ApiResult result) {
			if (callback != null) {
				callback.TopicDataDone(result, e);
			}
		}
	}
	/**
	 * 根据内容ID获图片数据列表
	 * @param videoId
	 */
	
	public void getWatchPictureData(String videoId){
		// videoId is passed through to RecommendApi.watchPicData without a check, and the result
		// goes to WatchPicDataDone.
		new WatchPicAsyncTask().execute(videoId);
	}
	private class WatchPicAsyncTask extends BaseAsyncTask<String, Void, ApiResult> {
		public WatchPicAsyncTask() {
			super(null);
		}

		@Override
		protected ApiResult doTask(String... strings) {
			String videoId = strings[0];
			return RecommendApi.watchPicData(mContext,videoId);
		}
		@Override
		protected void taskDone(ApiResult result) {
			if (callback != null) {
				callback.WatchPicDataDone(result, e);
			}
		}
	}
	
	/**
	 * RecommedController回调接口，定义数据返回的回调方法
	 *  
	 */
	public interface RecommendCallback {
		//检测版本升级
		void VersionUpdateDone(ApiResult result, Exception e);
		//获取轮播入口数据
		void RecommendFocusDone(ApiResult result, Exception e);
		//获取推荐页面item数据
		void RecommendItemsDataDone(ApiResult result, Exception e);
		//手机端获取DevelopApiKey
		void DevCheckDone(ApiResult result, Exception e);
		//获取推荐页面频道
		void ChannelDataDone(ApiResult result, Exception e);
		//搜索结果数据
		void SearchResultDone(ApiResult result, Exception e);
		//获取热搜数据
		void HotWordDone(ApiResult result, Exception e);
		//根据内容ID获取视频数据
		void PlayerDataDone(ApiResult result, Exception e);
		//获取视频推荐列表
		void PlayerRecommendDone(ApiResult result, Exception e);
		//获取专题内容列表
		void TopicDataDone(ApiResult result, Exception e);
		//获取图片数据列表
		void WatchPicDataDone(ApiResult result, Exception e);
	}
	
	/**
	 * 构造方法
	 * @param context
	 * @param callback
	 */
	public RecommendController(Context context, RecommendCallback callback) {
		// Both fields are set only here and never reassigned, so every task started later uses
		// this callback and context.
		this.callback = callback;
		this.mContext=context;
	}
	
}
