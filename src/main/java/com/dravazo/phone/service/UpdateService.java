/*
 * Runs one download per start command on its own thread, then stops itself whether or not the
 * download succeeded.
 */
package com.dravazo.phone.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.dravazo.phone.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK (extra downUrl) into <external>/newsLanDown/ and hands it to the installer.
 */
public class UpdateService extends Service {
	private static final String TAG = "UpdateService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Both extras are read on the main thread before the worker starts; a missing versionName
		// makes the file name update_null.apk.
		final String downUrl = intent.getStringExtra("downUrl");
		final String versionName = intent.getStringExtra("versionName");
		// Network I/O must stay off the main thread, where Android throws
		// NetworkOnMainThreadException.
		new Thread() {
			@Override
			public void run() {
				File apk = new File(Environment.getExternalStorageDirectory() + "/newsLanDown/", "update_" + versionName + ".apk");
				try {
					apk.getParentFile().mkdirs();
					HttpURLConnection conn = (HttpURLConnection) new URL(downUrl).openConnection();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(apk);
					byte[] buf = new byte[4096];
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
					out.close();
					in.close();
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					// Needed because the activity is started from a Service context, which has no
					// task of its own.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				} catch (Exception e) {
					Logger.e(TAG, "apk download failed: " + e);
				}
				// Runs after both success and failure, because the catch above lets every path
				// reach it.
				stopSelf();
			}
		}.start();
		// If the process is killed, the service is not restarted with a null intent.
		return START_NOT_STICKY;
	}
}
