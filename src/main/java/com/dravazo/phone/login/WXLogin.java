/*
 * Starts WeChat login by sending an auth request with a fixed scope and state.
 */
package com.dravazo.phone.login;

import android.content.Context;

import com.dravazo.phone.share.WXShare;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * Asks WeChat for an auth code; WeChat answers in wxapi.WXEntryActivity.
 */
public class WXLogin {

	public static void requestCode(Context context) {
		// WXShare.getIWXAPI creates the API with the app id and registers the app
		IWXAPI api = WXShare.getIWXAPI(context);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// WeChat returns this state with its answer, so the receiver can tell the reply belongs to
		// this request.
		req.state = "wx_login";
		api.sendReq(req);
	}
}
