// Stand-in for the old WeChat SDK JumpToBizProfile; own code written from the app's calls
package com.tencent.mm.sdk.modelbiz;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class JumpToBizProfile {
	public static final int JUMP_TO_NORMAL_PROFILE = 0;

	public static class Req extends BaseReq {
		public String toUserName;
		public int profileType;
		public String extMsg;
	}
}
