// Stand-in for the Tencent device-id SDK's answer.
package com.tencent.mid.api;

public interface MidCallback {
	void onSuccess(Object data);

	void onFail(int errcode, String msg);
}
