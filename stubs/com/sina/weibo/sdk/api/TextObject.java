// Stand-in for the Sina Weibo SDK TextObject; own code written from the app's calls
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
	public String text;
}
