// Stand-in for the Sina Weibo SDK WeiboMessage; own code written from the app's calls
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public BaseMediaObject mediaObject;
}
