// Stand-in for the old WeChat SDK BaseReq; own code written from the app's calls
package com.tencent.mm.sdk.modelbase;

/**
 * Lacks the SDK's getType, checkArgs and bundle methods.
 */
public abstract class BaseReq {
	public String transaction;
}
