/*
 * Reports whether the active network is connected and which type it is, both read from
 * ConnectivityManager's active NetworkInfo.
 */
package com.dravazo.phone.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

	public static boolean isNetworkConnected(Context ctx) {
		NetworkInfo info = getActiveInfo(ctx);
		// No active network gives null, which counts as disconnected.
		return info != null && info.isConnected();
	}

	/**
	 * ConnectivityManager type of the active network (0 mobile, 1 wifi), -1 when none.
	 */
	public static int getConnectedType(Context ctx) {
		NetworkInfo info = getActiveInfo(ctx);
		return info != null && info.isConnected() ? info.getType() : -1;
	}

	private static NetworkInfo getActiveInfo(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active; both public methods check for that.
		return cm.getActiveNetworkInfo();
	}
}
