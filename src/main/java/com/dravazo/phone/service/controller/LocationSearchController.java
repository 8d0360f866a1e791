/*
 * Looks up place information through LocationApi, either from a latitude and longitude pair or by
 * IP. Each lookup runs as a new BaseAsyncTask started by a public method. The result goes to
 * LocationCallback together with a second argument taken from the task. Both tasks skip the
 * callback when the controller was built with a null one.
 */
package com.dravazo.phone.service.controller;

import android.content.Context;

import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.service.api.LocationApi;
import com.dravazo.phone.util.BaseAsyncTask;

/**
 * 
 * @Description:地点搜索类
 */
public class LocationSearchController {

	private Context mContext;
	private LocationCallback mCallback;

	public LocationSearchController(Context ctx, LocationCallback callback) {
		mContext = ctx;
		mCallback = callback;
	}
	// 根据经纬度返回地点信息
	private class LocationAsyncTask extends
			BaseAsyncTask<Double, Void, ApiResult> {
		public LocationAsyncTask() {
			super(null);
		}

		@Override
		protected ApiResult doTask(Double... params) {
			// Auto-unboxing means both Double params must be non-null, or a NullPointerException
			// is thrown; latitude comes first, then longitude.
			double latitude = params[0]; //纬度;
			double longitude = params[1];// 经度;
			return LocationApi.getLocationForLatOrLong(latitude,longitude);
		}

		@Override
		protected void taskDone(ApiResult result) {
			// Unlike the other controllers, this checks mCallback for null, so a controller
			// without a callback drops the result.
			if (mCallback != null) {
				mCallback.searchLocationDone(result, e);
			}
		}
	}
	
	
	public void getLocationName(double latitude, double longitude){
		// The two doubles are autoboxed into the Double varargs that doTask reads by position.
		new LocationAsyncTask().execute(latitude,longitude);
	}
	
	/**
	 * @Description:获取IP定位地址异步线程
	 */
	private class LocationForIpAsyncTask extends
			BaseAsyncTask<Void, Void, ApiResult> {
		public LocationForIpAsyncTask() {
			super(null);
		}

		@Override
		protected ApiResult doTask(Void... params) {
			// Takes no parameters; how the address is found is left to LocationApi.
			return LocationApi.getLocationForIp();
		}

		@Override
		protected void taskDone(ApiResult result) {
			if (mCallback != null) {
				mCallback.searchLocationForIpDonw(result, e);
			}
		}

	}

	/**
	 * @Description:获取IP定位地址接口
	 */
	public void getLocationForIp() {
		new LocationForIpAsyncTask().execute();
	}
	

	public interface LocationCallback {

		void searchLocationDone(ApiResult mResult, Exception e);
		
		void searchLocationForIpDonw(ApiResult mResult, Exception e);

	}
}
