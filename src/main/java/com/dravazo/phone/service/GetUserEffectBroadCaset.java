/*
 * A broadcast receiver whose onReceive does nothing, so every broadcast delivered to it is
 * ignored.
 */
package com.dravazo.phone.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GetUserEffectBroadCaset extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
