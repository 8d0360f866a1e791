/*
 * Gathers device details: the eth0 and Wi-Fi MAC addresses, the Android release, this app's
 * versionName and whether external storage is mounted. Each string getter gives "" instead of
 * throwing.
 */
package com.dravazo.phone.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileReader;

public class SysUtils {

	/**
	 * MAC of eth0, "" when there is none.
	 */
	public static String getEthMAC() {
		try {
			// Only the first line of the sysfs file is read; a device without eth0 has no such
			// file and ends in the catch.
			BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"));
			String mac = reader.readLine();
			reader.close();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getWifiMAC(Context ctx) {
		try {
			// The WifiManager is fetched through the application context.
			WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getFirmver(Context ctx) {
		// The Android release text, not a build number.
		return Build.VERSION.RELEASE;
	}

	public static String getVersion(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean hasSDCard() {
		// MEDIA_MOUNTED means readable and writable, so a read-only mount gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
