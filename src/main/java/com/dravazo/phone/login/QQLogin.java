/*
 * Logs in with QQ through the Tencent SDK, then fetches the QQ profile and passes it to
 * LoginReq.getUserInfoFromServer with QQ_CODE. mTencent is static and shared by both methods, so
 * getUserInfo depends on loginQQ having created it and set the token and openId first.
 */
package com.dravazo.phone.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dravazo.phone.entity.BaseUIListener;
import com.dravazo.phone.entity.ThirdLoginEntity;
import com.dravazo.phone.util.Logger;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLogin {
	
	private static Tencent mTencent;
	private String openId;
	
	public static void loginQQ(Context context, final Activity activity) {
		// A new instance is made on every call, and logging out first drops any earlier session,
		// so the user is asked to log in again.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		mTencent.logout(context);
		if (!mTencent.isSessionValid()) {
			mTencent.login(activity, "all", new BaseUIListener(context) {
				@Override
				public void onComplete(Object response) {
					super.onComplete(response);
					Logger.e("==", "qq login resp received");
					
					try {
						JSONObject jsonObject = new JSONObject(response.toString());
						String openid = jsonObject.getString("openid");
						String expires_in = jsonObject.getString("expires_in");
						String access_token = jsonObject.getString("access_token");
						// Token and openId are set only when all three values are non-empty, yet
						// getUserInfo is called either way and then does nothing without a valid
						// session.
						if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(expires_in) && !TextUtils.isEmpty(openid)){
							mTencent.setAccessToken(access_token, expires_in);
							mTencent.setOpenId(openid);
						}
						getUserInfo(activity);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					
				}
			});
		}
	}

	
	public static void getUserInfo(final Context context) {
	
		// Returns silently when there is no valid session or no openId.
		if (mTencent.isSessionValid() && mTencent.getQQToken().getOpenId() != null) {
			UserInfo info = new UserInfo(context, mTencent.getQQToken());
			info.getUserInfo(new BaseUIListener(context,"get_simple_userinfo") {
				@Override   
				public void onComplete(Object response) {
					super.onComplete(response);
					Logger.e("==", "qq login userinfo :"+response);
					final ThirdLoginEntity qqloginEntity = new ThirdLoginEntity();
					qqloginEntity.setOpenID(mTencent.getOpenId());

					
					try {
						JSONObject jsonObject = new JSONObject(response.toString());
						qqloginEntity.setNickName(jsonObject.getString("nickname"));
						qqloginEntity.setHeadPicUrl(jsonObject.getString("figureurl_qq_2"));
						// optString gives "" for a missing gender, so only "男" maps to "1"; "女",
						// "" or any other value maps to "0".
						String gender = jsonObject.optString("gender");
						if ("男".equals(gender)) {
							qqloginEntity.setSex("1");
						}else {
							qqloginEntity.setSex("0");
						}
						
						// context is the activity that loginQQ passed on.
						LoginReq.getUserInfoFromServer(qqloginEntity, context, LoginReq.QQ_CODE);
						
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		}
	
	}
}
