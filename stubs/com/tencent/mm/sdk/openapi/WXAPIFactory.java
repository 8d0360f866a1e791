// Stand-in for the old WeChat SDK WXAPIFactory: a local WeChat client that is always installed
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.LocalAccount;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

	private static final String EXTRA_AUTH_CODE = "wx_stand_in_auth_code";
	private static final String EXTRA_STATE = "wx_stand_in_state";
	private static final String EXTRA_TRANSACTION = "wx_stand_in_transaction";

	/**
	 * The appId and checkSignature arguments are ignored, and each call builds a new client.
	 */
	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return LocalAccount.SUPPORT_API;
			}

			/** A sign-in request answers through the app's <package>.wxapi.WXEntryActivity; anything else succeeds. */
			@Override
			public boolean sendReq(BaseReq req) {
				if (req instanceof SendAuth.Req) {
					String pkg = context.getPackageName();
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(EXTRA_AUTH_CODE, LocalAccount.AUTH_CODE);
					intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
					intent.putExtra(EXTRA_TRANSACTION, req.transaction);
					context.startActivity(intent);
				}
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_AUTH_CODE)) {
					return false;
				}
				SendAuth.Resp resp = new SendAuth.Resp();
				resp.errCode = BaseResp.ErrCode.ERR_OK;
				resp.code = intent.getStringExtra(EXTRA_AUTH_CODE);
				resp.state = intent.getStringExtra(EXTRA_STATE);
				resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
