// Stand-in for the Sina Weibo SDK share API interface; own code written from the app's calls
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {

	boolean registerApp();

	boolean isWeiboAppInstalled();

	int getWeiboAppSupportAPI();

	boolean sendRequest(SendMessageToWeiboRequest request);

	boolean sendRequest(SendMultiMessageToWeiboRequest request);
}
