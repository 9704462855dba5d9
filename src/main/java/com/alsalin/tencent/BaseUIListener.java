/*
 * Default Tencent UI listener that ignores completion and only logs on cancel or error; the login
 * listener in TencentHelper overrides all three.
 */
package com.alsalin.tencent;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class BaseUIListener implements IUiListener {
	@Override
	public void onComplete(Object values) {

	}

	@Override
	public void onCancel() {
		Log.d("LOG", "login cancel!");
	}

	@Override
	public void onError(UiError error) {
		Log.d("LOG", "login failed!");
	}
}
