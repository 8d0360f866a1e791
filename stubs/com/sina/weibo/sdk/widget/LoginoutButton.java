// Stand-in for the Sina Weibo SDK login button: a click authorizes through WeiboAuth
package com.sina.weibo.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class LoginoutButton extends Button {

	public LoginoutButton(Context context) {
		super(context);
	}

	public LoginoutButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWeiboAuthInfo(WeiboAuth.AuthInfo authInfo, final WeiboAuthListener listener) {
		// Every click signs in; the real button signs out a user who is already signed in.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new WeiboAuth(getContext(), null, null, null).anthorize(listener);
			}
		});
	}
}
