// Stand-in for the Sina Weibo SDK share media base; own code written from the app's calls
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
	public String title;
	public String description;
}
