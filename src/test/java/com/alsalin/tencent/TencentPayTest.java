/*
 * Tests TencentHelper's payment calls against the UnipayPlugAPI stub. Before each test it
 * initialises, signs in through the stub and binds payment, because pay uses the signed-in
 * session's values. The tests cover the binding and its callback, the 1018 path that asks the user
 * to sign in again, a purchase whose result goes to a Lua handle, and that nothing answers after
 * stopPay.
 */
package com.alsalin.tencent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;

import com.alsalin.AppTest;
import com.alsalin.totalwar.R;
import com.tencent.tauth.Tencent;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBack;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class TencentPayTest extends AppTest {
	/**
	 * Passed through unchanged as the order's token URL.
	 */
	private static final String TOKEN_URL = "/v1/r/1450000000/mobile_goods_info?token_id=T1";

	@Before
	public void signInAndBindPayment() throws Exception {
		TencentHelper.init();
		Tencent.setAccount("OPENID_P", "Quartermaster");
		TencentHelper.login(30);
		// Waiting for the login answer makes sure the session and pay values are stored before
		// initPay and pay read them.
		lua(30);
		TencentHelper.initPay();
	}

	@Test
	public void initPayBindsTheServiceWithTheAppsCallback() {
		assertTrue(TencentHelper.unipayAPI.bound);
		// The callback handed to the payment API must be a Binder Stub.
		assertTrue(TencentHelper.unipayAPI.callBack instanceof IUnipayServiceCallBack.Stub);
	}

	@Test
	public void payWith1018AsksToSignInAgainAndAnswersLua1018() throws Exception {
		// Code 1018 takes the sign-in-again path: a dialog appears and no order is placed.
		TencentHelper.pay(1018, TOKEN_URL, 31);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.sure), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.payError), shadowOf(dialog).getMessage().toString());
		// The dialog cannot be cancelled, and it consumes a search key press, so only its button
		// closes it.
		assertFalse(shadowOf(dialog).isCancelable());
		assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH)));
		assertEquals(null, TencentHelper.unipayAPI.order);
		// The negative button passes 1018 on to Lua and releases the handle.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(List.of("1018"), lua(31));
		assertTrue(Cocos2dxLuaJavaBridge.released.contains(31));
	}

	@Test
	public void payBuysWithTheSessionAndMoneyIconAndAnswersLuaTheResult() throws Exception {
		TencentHelper.pay(0, TOKEN_URL, 32);
		// With paid false, the stub answers cancel, and that result code reaches Lua as a string.
		assertEquals(List.of(Integer.toString(UnipayPlugAPI.PAY_CANCEL)), lua(32));
		assertTrue(Cocos2dxLuaJavaBridge.released.contains(32));
		String[] order = TencentHelper.unipayAPI.order;
		// Order slots 0, 1, 5, 6 and 7 are the user id, user key, pf, pfKey and token URL in the
		// stub's order layout. The user key here is the pay token from sign-in.
		assertEquals(Arrays.asList("OPENID_P", TencentHelper.payToken, TencentHelper.payPf, TencentHelper.payPfkey, TOKEN_URL),
				Arrays.asList(order[0], order[1], order[5], order[6], order[7]));
		byte[] icon = TencentHelper.unipayAPI.resData;
		// The icon passed with the order must be PNG data that decodes to a bitmap 32 pixels wide.
		assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(icon, 4));
		Bitmap money = BitmapFactory.decodeByteArray(icon, 0, icon.length);
		assertEquals(32, money.getWidth());

		UnipayPlugAPI.setPaid(true);
		TencentHelper.pay(0, TOKEN_URL, 33);
		// paid is static in the stub, so it is reset right after the call to keep later tests on
		// the cancel answer.
		UnipayPlugAPI.setPaid(false);
		assertEquals(List.of(Integer.toString(UnipayPlugAPI.PAY_SUCCESS)), lua(33));
	}

	@Test
	public void stopPayUnbindsSoAPurchaseGetsNoAnswer() throws Exception {
		// After unbinding, the stub's SaveGoods throws RemoteException before any callback. pay
		// must not let that escape, and Lua hears nothing even after the GL thread drains.
		TencentHelper.stopPay();
		assertFalse(TencentHelper.unipayAPI.bound);
		TencentHelper.pay(0, TOKEN_URL, 34);
		awaitGLThread();
		assertFalse(Cocos2dxLuaJavaBridge.received.containsKey(34));
	}
}
