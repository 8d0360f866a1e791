// Stand-in settings for the Tencent QQ SDK: the one local account that sign-in answers for
package com.tencent.tauth;

import android.os.Handler;
import android.os.Looper;

public class LocalAccount {
	public static final String OPEN_ID = "0A1B2C3D4E5F60718293A4B5C6D7E8F9";
	public static final String ACCESS_TOKEN = "LOCALQQTOKEN00000000000000000001";
	public static final long EXPIRES_IN = 7776000;
	public static final String NICKNAME = "qq_user";
	public static final String GENDER = "男";
	public static final String FIGURE_URL = "http://media.example/tvpic/qq_user.png";

	/** Answers arrive later on the main thread, as from the QQ client. */
	public static void answer(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
