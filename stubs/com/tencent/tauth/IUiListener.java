// Stand-in for the QQ sign-in SDK's answer to login.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object values);

	void onCancel();

	void onError(UiError error);
}
