// Stand-in for the QQ sign-in SDK, which can't be had here: it keeps one session (open id, token,
// lifetime, app id). login signs in the account that a test's own call set, else it answers cancel;
// requestAsync("user/get_user_info") answers that account's nickname while the token is the session's.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	/** Lifetime in seconds of a token that login gives. */
	public static final long LIFETIME = 7776000L;
	private static String accountOpenId;
	private static String accountNickname;

	private final String appId;
	private String openId;
	private String accessToken;
	private long expiresIn;
	private long expiresAt;

	private Tencent(String appId) {
		this.appId = appId;
	}

	/** The account that the next login signs in; null makes the user cancel. */
	public static void setAccount(String openId, String nickname) {
		accountOpenId = openId;
		accountNickname = nickname;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAccessToken(String accessToken, String expiresInSeconds) {
		this.accessToken = accessToken;
		expiresIn = Long.parseLong(expiresInSeconds);
		expiresAt = System.currentTimeMillis() + expiresIn * 1000L;
	}

	public void logout(Context context) {
		openId = null;
		accessToken = null;
		expiresIn = 0;
		expiresAt = 0;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		if (accountOpenId == null) {
			listener.onCancel();
			return;
		}
		setOpenId(accountOpenId);
		setAccessToken(UUID.randomUUID().toString(), Long.toString(LIFETIME));
		try {
			JSONObject values = new JSONObject();
			values.put("ret", 0);
			values.put("openid", openId);
			values.put("access_token", accessToken);
			values.put("expires_in", expiresIn);
			values.put("pay_token", UUID.randomUUID().toString());
			values.put("pf", "openmobile_android");
			values.put("pfkey", UUID.randomUUID().toString());
			listener.onComplete(values);
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), null));
		}
	}

	public boolean isSessionValid() {
		return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
	}

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	public String getAppId() {
		return appId;
	}

	public void requestAsync(String graphPath, Bundle params, String httpMethod,
			IRequestListener listener, Object state) {
		final String token = params.getString("access_token");
		new Thread(() -> {
			try {
				JSONObject response = new JSONObject();
				if ("user/get_user_info".equals(graphPath) && token != null && token.equals(accessToken)) {
					response.put("ret", 0);
					response.put("nickname", accountNickname);
				} else {
					response.put("ret", 100016);
					response.put("msg", "access token check failed");
				}
				listener.onComplete(response);
			} catch (JSONException e) {
				listener.onJSONException(e);
			}
		}).start();
	}
}
