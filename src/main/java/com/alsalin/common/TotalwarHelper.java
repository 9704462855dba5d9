/*
 * Static entry points the native game code calls for platform actions: clipboard copy, push alias,
 * video playback, opening links, a confirm dialog, a process restart and a device-model string.
 * Work that touches views is posted to the UI thread, and the dialog's Yes answer goes back on the
 * GL thread through the native onMsgOk with the handler the dialog was opened with.
 * Global.totalwar, Global.intent, Global.context and Global.clipboard must be set before these are
 * called.
 */
package com.alsalin.common;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alsalin.totalwar.R;
import com.alsalin.totalwar.totalwar;

public class TotalwarHelper {
	/**
	 * The handler of the latest messageBox call. Each dialog reports to the handler it was opened
	 * with.
	 */
	public static int scriptHandler=0;

	public static void copyText(final String strText) {
		Global.clipboard.setText(strText);
		Log.i("copytext = ", strText);
	}

	public static void setAlias(String alias) {
		JPushInterface.setAlias(Global.context, alias, null);
		Log.i("setalias = ", alias);
	}

	/**
	 * Reuses the one shared Global.intent; putExtras overwrites an earlier videoPath, which
	 * VideoActivity reads to pick its source.
	 */
	public static void playVideo(String path) {
		Log.i("playVideo", "playVideo = " + path);
		Bundle bundle = new Bundle();
		bundle.putString("videoPath", path);
		Global.intent.putExtras(bundle);
		Global.totalwar.startActivity(Global.intent);
	}

	/**
	 * Posted to the UI thread so a caller on the GL thread can start the viewer activity.
	 */
	public static void openURL(final String url) {
		Global.totalwar.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				Global.totalwar.startActivity(it);
			}
		});
	}

	public static void messageBox(final String showMsg,final boolean isNeedCallBack,final int handler) {
		scriptHandler=handler;
		Global.totalwar.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(Global.totalwar)
						.setTitle(R.string.sure)
						.setMessage(showMsg)
						.setPositiveButton(R.string.yes,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
											// The click arrives on the UI thread, while onMsgOk is
											// handed back to the GL thread. The No button has no
											// listener, so declining sends nothing back.
											Global.totalwar.runOnGLThread(new Runnable() {
												@Override
												public void run() {
													onMsgOk(handler);
											}
										});
									}
								}).setNegativeButton(R.string.no, null).show();
			}
		});
	}

	public static void restart() {
		Global.totalwar.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Schedules a relaunch of the game activity two seconds ahead through
				// AlarmManager, waits 200 ms, then ends the process; FLAG_CANCEL_CURRENT replaces
				// any pending restart that uses the same request id.
				Intent intent = new Intent(totalwar.getContext(),
						totalwar.class);
				int PendingIntentId = 123456;
				PendingIntent restartIntent = PendingIntent.getActivity(
						Global.context, PendingIntentId, intent,
						PendingIntent.FLAG_CANCEL_CURRENT);
				AlarmManager mgr = (AlarmManager) totalwar.getContext()
						.getSystemService(Context.ALARM_SERVICE);
				mgr.set(AlarmManager.RTC,
						System.currentTimeMillis() + 2000L, restartIntent);
				try {
					Thread.sleep(200L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				System.exit(0);
			}
		});
	}

	public static native void onMsgOk(int handler);
	
	public static String getDeviceMode(){
		// Spaces and hyphens become underscores, e.g. "SM-G 900" gives "SM_G_900".
		return Build.MODEL.replace(' ', '_').replace('-', '_');
	}
}
