// Stand-in for the Tencent QQ SDK IUiListener; own code written from the app's calls
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
