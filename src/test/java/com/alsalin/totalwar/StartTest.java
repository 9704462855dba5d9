/*
 * Checks what app start leaves behind. The custom application class ran and initialised push with
 * itself, and the launcher filled Global with the activity, the engine's context, the video intent
 * and the clipboard.
 */
package com.alsalin.totalwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.alsalin.AppTest;
import com.alsalin.common.Global;
import com.alsalin.playvideo.VideoActivity;

import cn.jpush.android.api.JPushInterface;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;

public class StartTest extends AppTest {
	@Test
	public void startsPushServiceAndEngineAndFillsGlobal() {
		assertEquals(totalwarApplication.class, application.getClass());
		assertSame(application, JPushInterface.initialised);
		assertSame(activity, Global.totalwar);
		// The engine's context is the one the engine activity handed over in super.onCreate, so
		// Global must read it after that call.
		assertSame(Cocos2dxHelper.getContext(), Global.context);
		assertSame(activity, Global.activity);
		assertEquals(VideoActivity.class.getName(), Global.intent.getComponent().getClassName());
		assertSame(activity.getSystemService(Context.CLIPBOARD_SERVICE), Global.clipboard);
	}

}
