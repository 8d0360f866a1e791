// Stand-in for the Sina Weibo SDK WeiboMultiMessage; own code written from the app's calls
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
}
