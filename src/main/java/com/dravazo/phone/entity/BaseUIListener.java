/*
 * Receives QQ SDK callbacks and writes each outcome to the log, tagged with the scope string it
 * was built with.
 */
package com.dravazo.phone.entity;

import android.content.Context;

import com.dravazo.phone.util.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ SDK callback that only logs; subclasses override onComplete and call super first.
 */
public class BaseUIListener implements IUiListener {

	private static final String TAG = "BaseUIListener";
	private String scope;

	/**
	 * The context is ignored and scope stays null, so the log lines print "null" for the scope.
	 */
	public BaseUIListener(Context context) {
	}

	public BaseUIListener(Context context, String scope) {
		this.scope = scope;
	}

	@Override
	public void onComplete(Object response) {
		Logger.d(TAG, "onComplete " + scope);
	}

	@Override
	public void onError(UiError e) {
		Logger.e(TAG, "onError " + scope + " : " + e);
	}

	@Override
	public void onCancel() {
		Logger.i(TAG, "onCancel " + scope);
	}
}
