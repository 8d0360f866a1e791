// Stand-in settings for the old WeChat SDK: what the local WeChat client answers
package com.tencent.mm.sdk;

public class LocalAccount {
	/** Authorization code a sign-in answers with; the replacement server exchanges it for the account's token. */
	public static final String AUTH_CODE = "local-wx-code-0001";
	/** Reported client API level (high enough for sharing to the timeline). */
	public static final int SUPPORT_API = 0x21020001;
}
