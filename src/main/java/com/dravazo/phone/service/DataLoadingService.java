/*
 * Runs a chain of startup requests, each started from the callback of the one before. The chain
 * goes location lookup, device check, update check, focus videos, news items, channel list and hot
 * words. Each result is parsed into entities and stored on the application object. Most steps send
 * an "ACTION_DATA_REQUEST_SUCCESS" broadcast whose TYPE extra names the stage, so receivers can
 * act on partial progress. Every RecommendController callback calls the adapter's method first and
 * goes on only while the adapter's continueRun is true.
 */
package com.dravazo.phone.service;

import android.app.IntentService;
import android.content.Intent;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.ChannelListEntity;
import com.dravazo.phone.entity.HotWordEntity;
import com.dravazo.phone.entity.LocationForIPEntity;
import com.dravazo.phone.entity.RecentVideosEntity;
import com.dravazo.phone.entity.UpdateCheckEntity;
import com.dravazo.phone.entity.VideoFocusEntity;
import com.dravazo.phone.entity.devCheckEntity;
import com.dravazo.phone.service.controller.LocationSearchController;
import com.dravazo.phone.service.controller.RecommendController;
import com.dravazo.phone.ui.adapter.RecommendCallbackAdapter;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.ResultParserUtils;
import com.dravazo.phone.widget.ChannelSelectorWidget;

import java.util.List;

public class DataLoadingService extends IntentService {
	private static final String TAG = DataLoadingService.class.getSimpleName();
	public static final int DATALOADING_SUCCESS = 1;
	public static final int DATALOADING_FAIL = 2;

	public static final int DATALOADING_RECOMMEND_FOCUS = 3;
	public static final int DATALOADING_ITEM_SUCCESS = 4;
	public static final int UPDATE_VERSION_CHECK = 5;
	public static final int DEVCHECK_SUCCESS = 6;

	/** 统一常量 **/
	public static final String TYPE = "type";
	/**
	 * Created anew in onHandleIntent; the callbacks call it to start the next step, so they depend
	 * on that method having run.
	 */
	private RecommendController controller;
	private LocationSearchController locationController;

	public DataLoadingService() {
		super(TAG);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Entry point of the chain: every outcome of the IP location lookup leads to a device check.
	 */
	private LocationSearchController.LocationCallback locationCallback = new LocationSearchController.LocationCallback() {
		@Override
		public void searchLocationForIpDonw(ApiResult result, Exception e) {
			LocationForIPEntity lie;
			if (e == null && result != null
					&& result.getDataList() != null
					&& result.getDataList().size() != 0) {
				List<LocationForIPEntity> list = ResultParserUtils
						.parserResultList(result, new LocationForIPEntity());
				// Only the first location entry is used.
				lie = list.get(0);
				Logger.e("==", "if this display means json focus complete local");
			} else {
				// On an error or empty data, the device check still runs with empty province and
				// city, so the chain does not stop here.
				startDevCheck("", "");
				return;
			}

			startDevCheck(lie.getProvince(), lie.getCity());
		}

		@Override
		public void searchLocationDone(ApiResult result, Exception e) {

		}
	};
	/**
	 * Holds the rest of the chain; each callback stores its data and starts the next request.
	 */
	private RecommendController.RecommendCallback callback = new RecommendCallbackAdapter(this) {

		@Override
		public void RecommendFocusDone(ApiResult result, Exception e) {
			super.RecommendFocusDone(result, e);
			if (continueRun) {
				List<VideoFocusEntity> list = ResultParserUtils
						.parserResultList(result, new VideoFocusEntity());
				app.setFocusViewData(list);

				Logger.e("==", "if this display means json focus complete focus");
				// The focus stage is broadcast before the news request is started.
				sendBoardCaseReceiver(DATALOADING_RECOMMEND_FOCUS);
				startGetNewsData();
			}
		}

		@Override
		public void ChannelDataDone(ApiResult result, Exception e) {
			super.ChannelDataDone(result, e);
			if (continueRun) {
				List<ChannelListEntity> list = ResultParserUtils
						.parserResultList(result, new ChannelListEntity());
				app.setChannelListData(list);

				ChannelSelectorWidget csw = new ChannelSelectorWidget(
						DataLoadingService.this.getApplicationContext());
				// Hands the channel data just stored on the application to
				// ChannelSelectorWidget.channelListData2SP.
				csw.channelListData2SP();

				// Hot words are requested before DATALOADING_SUCCESS is sent; their result is
				// stored but never broadcast, and it ends the chain.
				controller.getSearchHotWord();
				Logger.e("==", "if this display means json focus complete channel");
				sendBoardCaseReceiver(DATALOADING_SUCCESS);

			}

		}

		@Override
		public void RecommendItemsDataDone(ApiResult result, Exception e) {
			super.RecommendItemsDataDone(result, e);
			if (continueRun) {
				List<RecentVideosEntity> list = ResultParserUtils
						.parserResultList(result, new RecentVideosEntity());
				app.setRecommendNewsData(list);

				sendBoardCaseReceiver(DATALOADING_ITEM_SUCCESS);
				Logger.e("==", "if this display means json focus complete reitem");
				
				startGetChannelListData();
			}
		}

		@Override
		public void DevCheckDone(ApiResult result, Exception e) {
			super.DevCheckDone(result, e);
			if (continueRun) {

				List<devCheckEntity> list = ResultParserUtils
						.parserResultList(result, new devCheckEntity());

				// The api key comes from the first entry; CheckUserEffertService later builds its
				// URL from app.getApiKey().
				app.setApiKey(list.get(0).getApiKey());
				sendBoardCaseReceiver(DEVCHECK_SUCCESS);
				startUpdateCheck();
			}
		}

		@Override
		public void HotWordDone(ApiResult result, Exception e) {
			super.HotWordDone(result, e);
			if (continueRun) {
				Logger.e("==", "if this display means json focus complete hotword");
				List<HotWordEntity> list = ResultParserUtils.parserResultList(
						result, new HotWordEntity());
				app.setHotWordListData(list);
			}

		}

		@Override
		public void VersionUpdateDone(ApiResult result, Exception e) {
			super.VersionUpdateDone(result, e);
			if (continueRun) {
				List<UpdateCheckEntity> list = ResultParserUtils
						.parserResultList(result, new UpdateCheckEntity());
				// Only the first update entry is kept.
				app.setUpdateInfo(list.get(0));

				sendBoardCaseReceiver(UPDATE_VERSION_CHECK);

				Logger.e("==", "if this display means json focus complete update");
				startRecommendFocusVideos();

			}

		}

	};
	private DravaZoApplication app;

	@Override
	public void onDestroy() {
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Set before any request starts, because every callback dereferences app.
		app = (DravaZoApplication) this.getApplication();

		controller = new RecommendController(this, callback);
		locationController = new LocationSearchController(this,
				locationCallback);
		// Only this first request is made here; every later step is started from a callback.
		locationController.getLocationForIp();

	}

	private void startDevCheck(String provinceName, String city) {

		controller.devCheck(provinceName, city);
	}

	private void startGetNewsData() {
		controller.getHomeItemNewsData("1", "10", "0");
	}

	private void startRecommendFocusVideos() {
		String type = "1";
		controller.getRecommendFocusVideos(type, "0");
	}

	/** 开始进行频道数据获取 **/
	private void startGetChannelListData() {
		controller.getChannelListData();
	}

	/** 进行版本更新检测 **/
	private void startUpdateCheck() {
		controller.getUpdateCheck();
	}

	/** 发送数据加载结果广播 **/
	private void sendBoardCaseReceiver(int type) {

		// All stages share this one action; the TYPE extra carries one of the DataLoadingService
		// codes to tell them apart.
		Intent intent = new Intent();
		intent.setAction("ACTION_DATA_REQUEST_SUCCESS");
		intent.putExtra(TYPE, type);
		sendBroadcast(intent);


	}
}
