/*
 * Receives WeChat SDK callbacks. onCreate hands the launching intent to the API object, which then
 * calls onReq or onResp, and the activity finishes itself on every path. A successful
 * authorization response gives a code; the code is put into the token URL, which is passed to
 * LoginReq.strRequest together with the WX_CODE request code and the application's context.
 */
package com.dravazo.phone.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.login.LoginReq;
import com.dravazo.phone.share.WXShare;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * WeChat calls this activity back; an auth code is exchanged for a token through LoginReq.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
	private static final String TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
	private static final int WX_CODE = LoginReq.WX_CODE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the SDK does not handle the intent, no callback will follow, so the activity closes
		// at once.
		if (!WXShare.getIWXAPI(this).handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// Other response types and any error code other than ERR_OK fall through to finish without
		// a request.
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			// The arguments fill the URL's placeholders in order: app id, secret, then the code
			// taken from the auth response.
			String url = String.format(TOKEN_URL, WX_APP_ID, WX_APP_SECRET, ((SendAuth.Resp) resp).code);
			// the login screen that started the request: the last step casts to LoginActivity
			LoginReq.strRequest(url, WX_CODE, DravaZoApplication.getIntextCtx());
		}
		finish();
	}
}
