/*
 * Reacts to lost connectivity: netCheck flags the application offline and shows a dialog that
 * either finishes the activity or opens HomeActivity in offline mode. NetBroadcastReceiver keeps
 * that offline flag in step with connectivity broadcasts and gates its toast with a shared
 * counter.
 */
package com.dravazo.phone.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.ui.HomeActivity;

public class NetStateUtils {


    private static AlertDialog netDialog;


    public static Boolean netCheck(final Activity act) {
		if(!NetWorkUtils.isNetworkConnected(act)) {
			DravaZoApplication.setOffline(true);
			AlertDialog.Builder builder = new AlertDialog.Builder(act);
			builder.setTitle("警告");
			builder.setMessage("网络连接已经断开，请检查网络\n点击进入离线模式或者退出应用");
			builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					act.finish();
				}
			});
			builder.setNegativeButton("离线模式", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// HomeActivity is started before this activity finishes, so the app keeps
					// running in offline mode.
					Intent intent = new Intent(act, HomeActivity.class);
					act.startActivity(intent);
					act.finish();
				}
			});
			netDialog = builder.create();
			netDialog.show();
		}
		// Connectivity is queried again here, so the result reflects the current state. While
		// offline it returns false and the dialog stays on screen.
		return NetWorkUtils.isNetworkConnected(act);
	}

	public static class NetBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			DravaZoApplication.setOffline(!NetWorkUtils.isNetworkConnected(context));
			// Example: a disconnected broadcast with count 0 shows the toast and sets the count to
			// 1. A second disconnected broadcast sees 1, falls into the else branch and resets it
			// to 0.
			if(!NetWorkUtils.isNetworkConnected(context) && DravaZoApplication.getToastCount() == 0) {
				Toast.makeText(context, "网络已断开，进入离线模式", Toast.LENGTH_SHORT).show();
				if(DravaZoApplication.getPtlv() != null) {
					DravaZoApplication.getPtlv().setPullLoadEnabled(false);
				}
				DravaZoApplication.setToastCount(1);
			} else {
				DravaZoApplication.setToastCount(0);
			}
		}
	};
}
