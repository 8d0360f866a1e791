// Stand-in settings for the Sina Weibo SDK: the one local account that sign-in answers for
package com.sina.weibo.sdk;

import android.os.Handler;
import android.os.Looper;

public class LocalAccount {
	public static final String UID = "5800000001";
	public static final String ACCESS_TOKEN = "local-weibo-token-0001";
	public static final long EXPIRES_IN = 30L * 24 * 3600;
	public static final String NAME = "weibo_user";
	public static final String DESCRIPTION = "local Weibo account";
	public static final String PROFILE_IMAGE_URL = "http://media.example/tvpic/wb_user.png";

	/** Answers arrive later on the main thread, as from the provider's page or servers. */
	public static void answer(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
