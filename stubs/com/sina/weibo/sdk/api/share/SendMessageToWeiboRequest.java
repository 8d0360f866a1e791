// Stand-in for the Sina Weibo SDK SendMessageToWeiboRequest; own code written from the app's calls
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest {
	public String transaction;
	public WeiboMessage message;
}
