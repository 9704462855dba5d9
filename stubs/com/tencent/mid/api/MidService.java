// Stand-in for the Tencent device-id service, which can't be had here: the id is made once for this
// install and kept in the app's preferences.
package com.tencent.mid.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MidService {
	public static void requestMid(Context context, MidCallback callback) {
		SharedPreferences preferences = context.getSharedPreferences("mid", Context.MODE_PRIVATE);
		String mid = preferences.getString("mid", null);
		if (mid == null) {
			mid = UUID.randomUUID().toString().replace("-", "");
			if (!preferences.edit().putString("mid", mid).commit()) {
				callback.onFail(-1, "mid not stored");
				return;
			}
		}
		callback.onSuccess(mid);
	}
}
