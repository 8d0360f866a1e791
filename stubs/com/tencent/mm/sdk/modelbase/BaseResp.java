// Stand-in for the old WeChat SDK BaseResp; own code written from the app's calls
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
	public String transaction;

	/**
	 * Only ERR_OK is defined; the SDK also has negative codes such as ERR_USER_CANCEL.
	 */
	public interface ErrCode {
		int ERR_OK = 0;
	}
}
