/*
 * Reads the last cached network-provider location and copies its latitude, longitude and altitude
 * into a LocationCoordEntity. No new fix is requested, so the result may be old or absent.
 */
package com.dravazo.phone.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.dravazo.phone.entity.LocationCoordEntity;

public class LocationUtil {
	// 获得经度和纬度
	public static LocationCoordEntity getLocation(Context ctx) {
		// 获取地理位置方法
		LocationManager mLocationManager = (LocationManager) ctx
				.getSystemService(Context.LOCATION_SERVICE);
		// 查找到服务信息
		Location mLocation = mLocationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		// Without a cached fix there is no location to give.
		if (mLocation == null) {
			return null;
		}
		Double latitude = mLocation.getLatitude(); // 获取纬度
		Double longitude = mLocation.getLongitude(); // 获取经度
		// If the fix has no altitude, getAltitude returns 0.0, which is stored as is.
		Double altitude = mLocation.getAltitude();// 获取海拔
		LocationCoordEntity mLocationCoordEntity = new LocationCoordEntity();
		mLocationCoordEntity.setLatitude(latitude);
		mLocationCoordEntity.setLongitude(longitude);
		mLocationCoordEntity.setAltitude(altitude);
		return mLocationCoordEntity;
	}
}
