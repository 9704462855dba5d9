// Stand-in for the Cocos2d-x engine's activity, which can't be had here: it hands the activity to
// Cocos2dxHelper, loads the engine's native library (stubs/native) and runs GL-thread work in order
// on one thread of its own. No GL view or renderer is made.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class Cocos2dxActivity extends Activity {
	private static final ExecutorService glThread = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "GLThread");
		thread.setDaemon(true);
		return thread;
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.loadLibrary("cocos2dlua");
		Cocos2dxHelper.init(this);
	}

	public static Context getContext() {
		return Cocos2dxHelper.getContext();
	}

	public void runOnGLThread(Runnable runnable) {
		glThread.execute(runnable);
	}
}
