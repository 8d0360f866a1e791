/*
 * URL templates for device, video and user reporting calls, where each %s is a path segment the
 * caller fills in order, plus the device model string.
 */
package com.dravazo.phone.constants;

import android.os.Build;

public class ApiConstant {
	public static final String ERROR_INFO = "http://api.tvservice.example:80/device/errorInfo/%s";
	public static final String SEND_STOREID = "http://api.tvservice.example:80/device/storeId/%s/%s";
	public static final String SEND_DURATION = "http://api.tvservice.example:80/device/useDuration/%s";
	public static final String SHARE_COLLECT = "http://api.tvservice.example:80/video/shareCollect/%s/%s";
	public static final String FAV_COLLECT = "http://api.tvservice.example:80/video/favCollect/%s/%s";
	public static final String NET_STATE = "http://api.tvservice.example:80/device/netState/%s/%s";
	public static final String ALERT_SEX = "http://api.tvservice.example:80/user/alterSex/%s/%s";
	/**
	 * Takes three values; the other templates take one or two.
	 */
	public static final String PLAY_DURATION = "http://api.tvservice.example:80/video/playDuration/%s/%s/%s";
	/**
	 * Build.MODEL is read once, when the class loads.
	 */
	public static final String PHONE_MODE = Build.MODEL;
}
