// Stand-in for the Tencent payment SDK, which can't be had here: while bound, SaveGoods keeps the
// order and answers the callback unpaid, or paid only when a test's own call says so.
package com.tencent.unipay.plugsdk;

import android.content.Context;
import android.os.RemoteException;

public class UnipayPlugAPI {
	public static final int PAY_SUCCESS = 0;
	public static final int PAY_CANCEL = 2;
	private static boolean paid;

	public IUnipayServiceCallBack callBack;
	public boolean bound;
	public String env;
	public String offerId;
	public boolean numVisible;
	public boolean logEnable;
	/** The last order: userId, userKey, sessionId, sessionType, zoneId, pf, pfKey, tokenUrl, remark. */
	public String[] order;
	public byte[] resData;

	public UnipayPlugAPI(Context context) {
	}

	/** Whether the user pays for the next orders; only a test's own call says so. */
	public static void setPaid(boolean userPays) {
		paid = userPays;
	}

	public void setCallBack(IUnipayServiceCallBack callBack) {
		this.callBack = callBack;
	}

	public void bindUnipayService() {
		bound = true;
	}

	public void unbindUnipayService() {
		bound = false;
	}

	public void setEnv(String env) {
		this.env = env;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	public void setNumVisible(boolean numVisible) {
		this.numVisible = numVisible;
	}

	public void setLogEnable(boolean logEnable) {
		this.logEnable = logEnable;
	}

	public void SaveGoods(String userId, String userKey, String sessionId, String sessionType,
			String zoneId, String pf, String pfKey, String tokenUrl, byte[] resData, String remark)
			throws RemoteException {
		if (!bound) {
			throw new RemoteException("payment service not bound");
		}
		order = new String[] {userId, userKey, sessionId, sessionType, zoneId, pf, pfKey, tokenUrl, remark};
		this.resData = resData;
		int resultCode = paid ? PAY_SUCCESS : PAY_CANCEL;
		callBack.UnipayCallBack(resultCode, 0, paid ? 0 : 1, 0, paid ? 1 : 0, paid ? "paid" : "cancelled", "");
	}
}
