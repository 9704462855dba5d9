/*
 * Launcher activity that, after the engine's own start-up, puts itself, an intent for
 * VideoActivity and the system clipboard into Global's shared static fields, where other code
 * reads them.
 */
package com.alsalin.totalwar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;

import com.alsalin.common.Global;
import com.alsalin.playvideo.VideoActivity;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity. The engine's onCreate comes first, so Global reads the Cocos2dx context
 * when it loads here.
 */
public class totalwar extends Cocos2dxActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run first: it hands this activity to the engine, so what Global takes from the
		// engine exists before Global is first touched below.
		super.onCreate(savedInstanceState);
		Global.totalwar = this;
		Global.intent = new Intent(this, VideoActivity.class);
		// The clipboard service object is cast to the older android.text.ClipboardManager type,
		// which the android.content one extends, so tests can read the same object back through
		// either type.
		Global.clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	}
}
