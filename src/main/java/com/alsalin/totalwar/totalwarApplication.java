/*
 * Sets up the JPush push SDK once when the application process starts, with its debug logging off.
 */
package com.alsalin.totalwar;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class totalwarApplication extends Application {
	private static final String TAG = "TotalwarPush"; 
	@Override 
	public void onCreate() {
		Log.d(TAG, "[TotalwarApplication] onCreate"); 
		// Base Application setup runs before JPush is initialised with this application as
		// context.
		super.onCreate();
		JPushInterface.setDebugMode(false); 	// 关闭 JPush 调试日志
		JPushInterface.init(this);     			// 初始化 JPush
	}
}
