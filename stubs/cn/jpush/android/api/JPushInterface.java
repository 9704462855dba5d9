// Stand-in for the JPush push SDK, which can't be had here: once initialised, it keeps the alias
// set for this device, as the push server would. Nothing is sent.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;

public class JPushInterface {
	public static boolean debugMode;
	public static Context initialised;
	public static String alias;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		initialised = context.getApplicationContext();
	}

	public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
		int responseCode = initialised == null ? 6001 : 0;
		if (responseCode == 0) {
			alias = newAlias;
		}
		if (callback != null) {
			callback.gotResult(responseCode, newAlias, Collections.emptySet());
		}
	}
}
