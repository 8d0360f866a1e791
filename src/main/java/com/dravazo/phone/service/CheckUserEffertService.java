/*
 * Polls a server about once a minute on a background thread to check whether the current user may
 * still use the app. The result is stored as "0" or "1" in shared preferences and in the
 * application's static field. onStartCommand reads the "isConn" extra and hands it to startGet,
 * which keeps one polling thread alive until onDestroy interrupts it. Each poll builds a URL from
 * the application's api key and queues a Volley request whose listener reads the JSON "code".
 */
package com.dravazo.phone.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUserEffertService extends Service {

	/** The polling thread started by startGet, stopped at onDestroy. */
	private Thread pollThread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;

	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Logger.e("==", "the get effect service is end");
		if (pollThread != null) {
			pollThread.interrupt();
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.e("==", "the get effect service is start");
		boolean isNetConnected = true;

		// A null intent or null extras throws inside this try and is swallowed, so no polling
		// starts; a missing "isConn" key gives false, and the thread then exits at once.
		try {
			Bundle bundle = intent.getExtras();
			isNetConnected = bundle.getBoolean("isConn");

			// A start command while the polling thread runs starts no other one.
			startGet(isNetConnected);
		} catch (Exception e) {

		}

		return super.onStartCommand(intent, flags, startId);
	}

	public void startGet(final boolean isNetConnected) {
		if (pollThread != null && pollThread.isAlive()) {
			return;
		}
		pollThread = new Thread(new Runnable() {

			@Override
			public void run() {

				// The flag is final, so this loop either never runs or runs until onDestroy
				// interrupts the thread.
				while (isNetConnected) {
					try {
						Logger.e("==", "the get effect service is start&sleep");
						loadData();
						// loadData runs before the first sleep, so the first check is immediate.
						// It only queues the request, so a slow reply does not stretch the 60000
						// ms cycle.
						Thread.sleep(60000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						// Returning ends the thread; otherwise the loop would keep polling, since
						// the flag never changes.
						return;
					}
				}
			}
		});
		pollThread.start();

	}

	public void loadData() {
		String url = String
				.format("http://api.service.example:80/user/checkEffective/%s",
						((DravaZoApplication) this.getApplication()).getApiKey());

		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				try {
					JSONObject jobRes = new JSONObject(response);
					String resCode = jobRes.getString("code");
					Logger.e("==", " the user is effect check result :"
							+ resCode);

					// Only the code "E000032" writes "0"; any other code writes "1".
					if ("E000032".equals(resCode)) {
						// The toast shows only while getUser_is_effective() is not already "0".
						if (!"0".equals(DravaZoApplication
								.getUser_is_effective())) {
							Toast.makeText(
									getApplicationContext(),
									"亲，由于您刚才的某些操作违反了相关规定，我们已经暂时封停了您对本软件的相关操作",
									Toast.LENGTH_LONG).show();
						}
						// The toast check reads the old value before this write, so repeated
						// "E000032" replies show the toast only once per change to "0".
						SharedPreferencesUtils.saveString(getApplicationContext(), "user_is_effective","0");
						DravaZoApplication.setUser_is_effective("0");

					} else {

						SharedPreferencesUtils.saveString(getApplicationContext(), "user_is_effective","1");
						DravaZoApplication.setUser_is_effective("1");

					}

				} catch (JSONException e) {
					// Malformed JSON or a missing "code" leaves the stored value unchanged.
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
		DravaZoApplication.getQueue().add(request);
	}
}
