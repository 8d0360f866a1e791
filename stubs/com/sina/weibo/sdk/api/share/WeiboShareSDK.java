// Stand-in for the Sina Weibo SDK share factory: a local client that is "installed" and takes every share
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean isWeiboAppInstalled() {
				// Always true here, where the real SDK checks the device for the Weibo app.
				return true;
			}

			@Override
			public int getWeiboAppSupportAPI() {
				return 10351;
			}

			@Override
			public boolean sendRequest(SendMessageToWeiboRequest request) {
				return true;
			}

			@Override
			public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
				return true;
			}
		};
	}
}
