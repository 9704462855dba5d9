// Stand-in for the Tencent payment service's AIDL callback; its Stub is the Binder the app hands in.
package com.tencent.unipay.plugsdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IUnipayServiceCallBack extends IInterface {
	void UnipayCallBack(int resultCode, int payChannel, int payState, int providerState, int saveNum,
			String resultMsg, String extendInfo) throws RemoteException;

	void UnipayNeedLogin() throws RemoteException;

	abstract class Stub extends Binder implements IUnipayServiceCallBack {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
