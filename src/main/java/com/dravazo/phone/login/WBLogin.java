/*
 * Handles Weibo login in two steps: wbLogin attaches the auth info and a listener to the login
 * button, and getUserInfoForWb looks up the user by the token's uid and forwards the profile to
 * LoginReq.getUserInfoFromServer with WB_CODE. The listener only logs, so getUserInfoForWb has to
 * be called with a token from elsewhere.
 */
package com.dravazo.phone.login;

import android.content.Context;
import android.os.Bundle;

import com.dravazo.phone.entity.ThirdLoginEntity;
import com.dravazo.phone.util.Logger;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;
import com.sina.weibo.sdk.widget.LoginoutButton;

public class WBLogin {
	
	public static void wbLogin(final Context context,LoginoutButton lb, WeiboAuth.AuthInfo mAuthInfo) {
		Logger.e("==", "is the btn click too");
		
		// None of these callbacks reads the Bundle in onComplete, so no token is taken from the
		// login here.
		lb.setWeiboAuthInfo(mAuthInfo, new WeiboAuthListener() {

			@Override
			public void onWeiboException(WeiboException e) {
				Logger.e("==", "wb login resp exception :"+e.toString());
				
			}
			
			@Override
			public void onComplete(Bundle values) {
				Logger.e("==", "wb login resp received");
			}

			@Override
			public void onCancel() {
				Logger.e("==", "wb login resp cancel :");
			}
		});
		
	}
	
	public static void getUserInfoForWb(final Context context,Oauth2AccessToken mAccessToken) {

		UsersAPI mUsersAPI = new UsersAPI(mAccessToken);
		
		
		RequestListener listener = new RequestListener() {

			@Override
			public void onWeiboException(WeiboException e) {
				
			}

			@Override
			public void onComplete(String response) {
				User user = User.parse(response);
				Logger.e("==", "userinfo  name :"+user.name);
				Logger.e("==", "userinfo  desc  :"+user.description);
				Logger.e("==", "userinfo id :"+user.id);
				Logger.e("==", "userinfo image url :"+user.profile_image_url);
				
				// Only picture, id and name are copied; sex is left as the entity's default.
				ThirdLoginEntity wbLoginEntity = new ThirdLoginEntity();
				wbLoginEntity.setHeadPicUrl(user.profile_image_url);
				wbLoginEntity.setOpenID(user.id);
				wbLoginEntity.setNickName(user.name);
				
				LoginReq.getUserInfoFromServer(wbLoginEntity, context, LoginReq.WB_CODE);
			}
		};
		
		// The uid must be a decimal string; for example, "12345" becomes 12345L, while a
		// non-numeric uid throws NumberFormatException before any request is sent.
		long uid = Long.parseLong(mAccessToken.getUid());
		mUsersAPI.show(uid, listener );
		
	}
	
	
}
