/*
 * Connects Lua scripts to Tencent QQ login, user info, Unipay payment and MID lookup. Lua passes
 * function handles that are kept in static fields; each result is delivered through
 * Cocos2dxLuaJavaBridge, after which the handle is released and reset to 0, so every handle
 * answers at most once. init must run first because it creates the Tencent instance and the
 * preferences store. Login goes from login through loginListener, which saves or restores
 * credentials, to a user_info request whose listener answers Lua; payment needs initPay before
 * pay, and the service stub forwards the result code.
 */
package com.alsalin.tencent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;

import com.alsalin.common.Global;
import com.alsalin.totalwar.R;
import com.tencent.mid.api.MidCallback;
import com.tencent.mid.api.MidService;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBack;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class TencentHelper {
	/**
	 * Used both to create the Tencent instance and as the Unipay offer id.
	 */
	public static String appid = "YOUR_QQ_APP_ID";
	public static Tencent tencent;
	/**
	 * Expiry as absolute epoch milliseconds in text form, as loginListener stores it.
	 */
	private static String expiresIn;
	private static String openid;
	private static String token;
	/**
	 * Lua function handle awaiting the login result; 0 means none is pending.
	 */
	private static int loginCallBack;
	private static int payCallBack;
	/**
	 * The "totalwar_tencent" store holding openid, access_token, expires_in, payToken, payPf and
	 * payPfkey between runs.
	 */
	private static SharedPreferences sharedPreferences;
	/**
	 * Login response, filled with cached credentials when needed, handed to Lua once user info
	 * arrives.
	 */
	private static JSONObject loginInfo;
	public static UnipayPlugAPI unipayAPI;
	public static String payToken;
	public static String payPf;
	public static String payPfkey;
	/**
	 * Passed to Unipay setEnv before each purchase.
	 */
	public static String payMode = "release";
	public static boolean isShowLog = true;
	/**
	 * Nickname from the last user_info response; stays "" until one with a nickname arrives.
	 */
	public static String userName="";
	private static int getMidCallBack;

	public static void init() {
		Log.d("luajc", "tentcent platform init !");
		tencent = Tencent.createInstance(appid, Global.context
				.getApplicationContext());
		sharedPreferences = Global.totalwar.getSharedPreferences(
				"totalwar_tencent", Context.MODE_PRIVATE);

		StatConfig.setDebugEnable(true);
		StatConfig.setAutoExceptionCaught(true);
		StatConfig.setStatSendStrategy(StatReportStrategy.APP_LAUNCH);
	}
	
	public static void openUrl(String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		Global.totalwar.startActivity(it);
	}

	public static void login(int loginResultFunc) {
		StatService.trackCustomEvent(Global.totalwar, "login", "true");
		loginCallBack = loginResultFunc;
		Global.totalwar.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Logging out first means each call starts a fresh authorization rather than
				// reusing the live session.
				tencent.logout(Global.totalwar);
				openid = sharedPreferences.getString("openid", "");
				token = sharedPreferences.getString("access_token", "");
				expiresIn = sharedPreferences.getString("expires_in", "");
				Log.d("Tencent login", "local login data: opendid = " + openid+"!!!");
				if (!"".equals(openid) && !"".equals(token) && !"".equals(expiresIn)) {
					// Converts stored absolute milliseconds to remaining seconds: expires_in of
					// now + 7,200,000 gives 7200, passed as "7200". An expired or missing entry
					// skips the restore but tencent.login still runs.
					long time = (Long.parseLong(expiresIn) - System
							.currentTimeMillis()) / 1000L;
					if (time > 0) {
						tencent.setOpenId(openid);
						tencent.setAccessToken(token, Long.toString(time));
						Log.d("Tencent login", "time is "+time);
					}
				}
				tencent.login(Global.totalwar, "all", loginListener);
			}
		});
	}
	
	private static IUiListener loginListener = new BaseUIListener() {
		
		@Override
		public void onComplete(Object values) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			JSONObject jsonobj = (JSONObject) values;
			try {
				boolean open = jsonobj.has("openid");
				Log.d("Tencent login", "jsonObj open is "+open);
				if (open) {
					// getExpiresIn is in seconds, so 3600 stores now + 3,600,000 ms, which login
					// later turns back into remaining seconds.
					long time = System.currentTimeMillis()
							+ tencent.getExpiresIn() * 1000L;
					// getString throws if a pay field is absent; the catch then skips the
					// remaining puts and the commit, but user info is still requested below.
					payToken = jsonobj.getString("pay_token");
					payPf = jsonobj.getString("pf");
					payPfkey = jsonobj.getString("pfkey");
					editor.putString("openid", tencent.getOpenId());
					editor.putString("access_token", tencent.getAccessToken());
					editor.putString("expires_in", Long.toString(time));
					editor.putString("payToken", payToken);
					editor.putString("payPf", payPf);
					editor.putString("payPfkey", payPfkey);
					editor.commit();
					Log.d("Tencent login","onComplete open is true openid is "+tencent.getOpenId());
				} else {
					openid = sharedPreferences.getString("openid", "");
					token = sharedPreferences.getString("access_token", "");
					expiresIn = sharedPreferences.getString("expires_in", "");
					payToken = sharedPreferences.getString("payToken", "");
					payPf = sharedPreferences.getString("payPf", "");
					payPfkey = sharedPreferences.getString("payPfkey", "");
					jsonobj.put("openid", openid);
					jsonobj.put("access_token", token);
					jsonobj.put("pay_token", payToken);
					jsonobj.put("pf", payPf);
					jsonobj.put("pfkey", payPfkey);
                    Log.d("Tencent login","onComplete open is false openid is "+openid);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Kept here because Lua is answered only after the user_info request completes.
			loginInfo = jsonobj;
			
			Bundle reqParams = composeCGIParams();
            tencent.requestAsync("user/get_user_info", reqParams, "GET", userInfoListener,null);
		}
		
		@Override
		public void onCancel() {
			// Sends {"msg":"cancel"} on the GL thread, then releases the handle so it cannot be
			// answered twice.
			if (loginCallBack != 0) {
				Global.totalwar.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Log.d("luajc", "login cancel !!!");
						JSONObject ret = new JSONObject();
						try {
							ret.put("msg","cancel");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
								loginCallBack,
								ret.toString());
						Cocos2dxLuaJavaBridge
								.releaseLuaFunction(loginCallBack);
						loginCallBack = 0;
					}
				});
			}
		}

		@Override
		public void onError(UiError error) {
			String text = error.errorMessage;
			Log.e("login", "login error : "+text);
			// Errors are not passed to Lua; onLoginError starts a new login with the same pending
			// handle, once for each error.
			onLoginError();
		}
	};
	
	private static BaseApiListener userInfoListener = new BaseApiListener() {
		@Override
		public void onComplete(JSONObject response) {

            // Runs off the caller's thread and posts the Lua call to the GL thread; Lua gets
            // loginInfo, not this response.
            new Thread() {
                public void run() {
        			Log.d("Log", "login info == " + response);
        			// Without a nickname, the login callback is still answered and userName is kept.
        				try {
							if(response.has("nickname")){
								userName = response.getString("nickname");
							}
							if(loginCallBack != 0){
								// Captured before posting so the runnable sends the JSON as it is
								// now.
								final String result = loginInfo.toString();
								Global.totalwar.runOnGLThread(new Runnable() {
									@Override
									public void run() {
										Log.d("luajc", "login callback !!!");
										Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
												loginCallBack,
												result);
										Cocos2dxLuaJavaBridge
												.releaseLuaFunction(loginCallBack);
										loginCallBack = 0;
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
                }
            }.start();

		}
	};

	public static void onLoginError() {
		Global.totalwar.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tencent.logout(Global.activity);
				login(loginCallBack);			
			}
		});
	}

	private static Bundle composeCGIParams() {
		Bundle bundle = new Bundle();
		bundle.putString("format", "json");
		bundle.putString("status_os", android.os.Build.VERSION.RELEASE);
		bundle.putString("status_machine", android.os.Build.MODEL);
		bundle.putString("status_version", android.os.Build.VERSION.SDK);
		bundle.putString("sdkv", "2.4");
		bundle.putString("sdkp", "a");
		// Session fields are added only for a valid session; appid and pf are always added, pf
		// possibly null before any login.
		if (tencent != null && tencent.isSessionValid()) {
			bundle.putString("access_token", tencent.getAccessToken());
			bundle.putString("oauth_consumer_key", tencent.getAppId());
			bundle.putString("openid", tencent.getOpenId());
		}
		bundle.putString("appid_for_getting_config", tencent.getAppId());
		bundle.putString("pf", payPf);

		return bundle;
	}

	public static boolean checkLogin() {
		return tencent.isSessionValid();
	}

	public static String getUserName() {
		return userName;
	}

	public static void initPay() {
		Global.totalwar.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				unipayAPI = new UnipayPlugAPI(Global.context);
				// The callback is set before binding so service results reach unipayStubCallBack.
				unipayAPI.setCallBack(unipayStubCallBack);
				unipayAPI.bindUnipayService();
			}
		});
	}

	public static void pay(final int ret, final String tokenUrl, int payResult) {

		Log.d("UnipayPlugAPI", "tokenUrl == " + tokenUrl);
		// Replaces any earlier handle; payCallBackToLua answers whichever one is stored last.
		payCallBack = payResult;
		// Result code 1018 opens a relogin dialog instead of a purchase; its only button reports
		// 1018 back to Lua.
		if (ret == 1018) {
			Global.totalwar.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(Global.context);
					builder.setTitle(R.string.sure);
					builder.setMessage(R.string.payError);
					builder.setNegativeButton(R.string.relogin,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									payCallBackToLua(ret);
								}
							});
					AlertDialog alertDialog = builder.create();
					// Not cancelable, so Back cannot close it; the key listener also consumes the
					// Search key and lets every other key through.
					alertDialog.setCancelable(false);
					alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode,
								KeyEvent event) {
							if(keyCode==KeyEvent.KEYCODE_SEARCH){
								return true;
							}else{
								return false;
							}
						}
					});
					alertDialog.show();
				}
			});
		} else {

			unipayAPI.setEnv(payMode);
			unipayAPI.setOfferId(appid);
			unipayAPI.setNumVisible(false);// 设置购买界面是否显示数量框
			unipayAPI.setLogEnable(isShowLog);

			// 读取金币图标icon, 做为购买界面的显示图片
			Bitmap bmp = null;
			try {
				InputStream inputStream = Global.context.getAssets().open("money.png");
				bmp = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// Without the money.png icon no purchase starts and payCallBack stays pending.
			if (bmp == null) {
				Log.d("UnipayPlugAPI", "money icon cann't find!");
			} else {
				ByteArrayOutputStream iconImageStream = new ByteArrayOutputStream();
				// Re-encoded as PNG at quality 100 to give SaveGoods the icon bytes.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, iconImageStream);

				final byte[] appResData = iconImageStream.toByteArray();

				Global.totalwar.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							unipayAPI.SaveGoods(tencent.getOpenId(), payToken,
									"openid", "kp_actoken", "1", payPf,
									payPfkey, tokenUrl, appResData, "");
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	}

	private static IUnipayServiceCallBack.Stub unipayStubCallBack = new IUnipayServiceCallBack.Stub() {
		@Override
		public void UnipayCallBack(int resultCode, int payChannel,
				int payState, int providerState, int saveNum, String resultMsg,
				String extendInfo) throws RemoteException {
			Log.d("UnipayPlugAPI",
					"UnipayCallBack \n\nresultCode = " + resultCode
							+ "\npayChannel = " + payChannel + "\npayState = "
							+ payState + "\nproviderState = " + providerState);
			// Only resultCode reaches Lua; channel and state values are just logged.
			payCallBackToLua(resultCode);
		}

		// Only logged: Lua gets no callback and no login is started.
		@Override
		public void UnipayNeedLogin() throws RemoteException {
			Log.d("UnipayPlugAPI", "UnipayNeedLogin");
		}
	};
	
	private static void payCallBackToLua(final int resultCode) {
		final String result = Integer.toString(resultCode);
		Global.totalwar.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Log.d("luajc", "pay callback !!!");
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(payCallBack,
						result);
				// Released on the GL thread right after the call, so each handle answers once.
				Cocos2dxLuaJavaBridge.releaseLuaFunction(payCallBack);
				payCallBack = 0;
			}
		});		
	}

	/**
	 * Requires initPay to have created unipayAPI.
	 */
	public static void stopPay() {
		unipayAPI.unbindUnipayService();
	}

	public static void loginOut() {
		tencent.logout(Global.context);
		SharedPreferences sharedPreferences = Global.totalwar.getSharedPreferences(
				"totalwar_tencent", Context.MODE_PRIVATE);
		SharedPreferences.Editor e =sharedPreferences.edit();
		// Clears every key in the store, so the next login finds no cached session or pay data.
		e.clear();
		e.commit();
	}
	
	public static String getDeviceMode(){
		return Build.MODEL.replace(' ', '_').replace('-', '_');
	}
	
	/**
	 * The Lua handle is answered with the MID text on success or "" on failure, then released.
	 */
	public static void getMid(int callback){
		getMidCallBack = callback;
		MidService.requestMid(Global.context, new MidCallback(){

			@Override
			public void onSuccess(Object data) {
				Log.d("MID","get mid from midService:"+data);
	            if(getMidCallBack != 0){
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(getMidCallBack,data.toString());
	            	Cocos2dxLuaJavaBridge.releaseLuaFunction(getMidCallBack);
	            	getMidCallBack = 0;
	            }
			}

			@Override
			public void onFail(int errcode, String msg) {
				Log.e("MID", "get mid failed, error code:" + errcode + " ,msg:" + msg);
	            if(getMidCallBack != 0){
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(getMidCallBack,"");
	            	Cocos2dxLuaJavaBridge.releaseLuaFunction(getMidCallBack);
	            	getMidCallBack = 0;
	            }
			}});
	}
}
