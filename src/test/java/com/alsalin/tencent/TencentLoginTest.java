/*
 * Tests TencentHelper's QQ sign-in against the Tencent stub. Init makes the sign-in instance and
 * the stats settings. Login stores the session in the app's preferences and answers a Lua handle
 * with JSON, loginOut clears both, and getMid answers with a device id. Each test starts from
 * init, sets the account the stub's login will sign in, then reads answers through lua and stored
 * values through stored.
 */
package com.alsalin.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.alsalin.AppTest;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.tencent.tauth.Tencent;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class TencentLoginTest extends AppTest {
	@Before
	public void initTencent() {
		TencentHelper.init();
	}

	private SharedPreferences stored() {
		// The file and key names must match what TencentHelper writes; renaming them on either
		// side breaks these reads.
		return activity.getSharedPreferences("totalwar_tencent", Context.MODE_PRIVATE);
	}

	@Test
	public void initMakesTheSignInInstanceAndStatsSettings() {
		assertEquals(TencentHelper.appid, TencentHelper.tencent.getAppId());
		// Right after init there is no session, so checkLogin is false.
		assertFalse(TencentHelper.checkLogin());
		assertTrue(StatConfig.debugEnable);
		assertTrue(StatConfig.autoExceptionCaught);
		assertEquals(StatReportStrategy.APP_LAUNCH, StatConfig.statSendStrategy);
	}

	@Test
	public void loginStoresTheSessionAndAnswersLuaWithLoginInfo() throws Exception {
		Tencent.setAccount("OPENID_A", "Marshal");
		long before = System.currentTimeMillis();
		// Event counts are static and shared across tests, so the check below compares against the
		// count taken before this login.
		int logins = StatService.eventCounts.getOrDefault("login", 0);
		TencentHelper.login(11);
		List<String> answers = lua(11);
		// Lua gets exactly one answer, the login JSON, and the handle is released too.
		assertEquals(1, answers.size());
		assertTrue(Cocos2dxLuaJavaBridge.released.contains(11));
		JSONObject info = new JSONObject(answers.get(0));
		assertEquals("OPENID_A", info.getString("openid"));
		assertEquals(TencentHelper.tencent.getAccessToken(), info.getString("access_token"));

		SharedPreferences stored = stored();
		assertEquals("OPENID_A", stored.getString("openid", ""));
		assertEquals(info.getString("access_token"), stored.getString("access_token", ""));
		// expires_in is stored as an absolute time in milliseconds, not as seconds. With before at
		// 1000 and LIFETIME at 7776000 s, the stored value must be at least 1000 + 7776000000.
		long expiresAt = Long.parseLong(stored.getString("expires_in", ""));
		assertTrue(expiresAt >= before + Tencent.LIFETIME * 1000L && expiresAt <= System.currentTimeMillis() + Tencent.LIFETIME * 1000L);
		// The pay values are stored under payToken, payPf and payPfkey, names that differ from the
		// keys in the login JSON.
		assertEquals(info.getString("pay_token"), stored.getString("payToken", ""));
		assertEquals(info.getString("pf"), stored.getString("payPf", ""));
		assertEquals(info.getString("pfkey"), stored.getString("payPfkey", ""));
		// Only the stub's user-info request gives "Marshal", and only for the session's own token,
		// so login must have asked for it with that token.
		assertEquals("Marshal", TencentHelper.getUserName());
		assertTrue(TencentHelper.checkLogin());
		assertEquals(logins + 1, (int) StatService.eventCounts.get("login"));

		// User info without a nickname still answers Lua.
		Tencent.setAccount("OPENID_C", null);
		TencentHelper.login(14);
		assertEquals("OPENID_C", new JSONObject(lua(14).get(0)).getString("openid"));
		assertTrue(Cocos2dxLuaJavaBridge.released.contains(14));
	}

	@Test
	public void loginCancelledAnswersLuaCancel() throws Exception {
		// A null account makes the stub's login answer cancel.
		Tencent.setAccount(null, null);
		TencentHelper.login(12);
		// Cancel answers a fixed JSON with msg set to cancel, and still releases the handle.
		assertEquals(List.of("{\"msg\":\"cancel\"}"), lua(12));
		assertTrue(Cocos2dxLuaJavaBridge.released.contains(12));
	}

	@Test
	public void loginOutEndsTheSessionAndClearsWhatWasStored() throws Exception {
		Tencent.setAccount("OPENID_B", "General");
		TencentHelper.login(13);
		lua(13);
		assertTrue(TencentHelper.checkLogin());
		TencentHelper.loginOut();
		assertFalse(TencentHelper.checkLogin());
		// loginOut empties the whole preferences file, not only the login keys.
		assertTrue(stored().getAll().isEmpty());
	}

	@Test
	public void getMidAnswersLuaTheSameDeviceId() throws Exception {
		// Both requests are made before either answer is read. The MidService stub keeps the first
		// id it makes in preferences, so the second request gets the same id.
		TencentHelper.getMid(21);
		TencentHelper.getMid(22);
		String mid = lua(21).get(0);
		assertFalse(mid.isEmpty());
		assertEquals(List.of(mid), lua(22));
		assertTrue(Cocos2dxLuaJavaBridge.released.contains(21) && Cocos2dxLuaJavaBridge.released.contains(22));
	}
}
