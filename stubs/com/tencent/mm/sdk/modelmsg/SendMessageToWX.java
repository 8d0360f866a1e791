// Stand-in for the old WeChat SDK SendMessageToWX; own code written from the app's calls
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

	/**
	 * The SDK's WXSceneSession and WXSceneTimeline constants are absent.
	 */
	public static class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene;
	}
}
