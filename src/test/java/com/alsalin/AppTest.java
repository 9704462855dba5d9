/*
 * Base for the app's Robolectric tests. Before each test it starts the app as the launcher would
 * and keeps the application and the started activity. It also gives helpers that wait for work
 * handed to the UI and GL threads and read what a Lua function handle got. Subclasses call
 * awaitGLThread or lua after an action whose answer reaches Lua through the engine's GL thread.
 */
package com.alsalin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alsalin.totalwar.totalwar;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does: the application, then the manifest's launcher activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Application application;
	protected totalwar activity;

	@Before
	public void startApp() throws Exception {
		application = RuntimeEnvironment.getApplication();
		// The launcher is read from the manifest rather than named here, so whichever activity the
		// manifest declares is the one that gets started.
		Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup drives the activity through create, start, resume and visible. The cast fails if
		// the manifest's launcher is not totalwar.
		activity = (totalwar) Robolectric.buildActivity(launcher, launch).setup().get();
	}

	/** Runs what the UI thread was given (a dialog's button answers there), then waits until all
	 * that the GL thread was given so far has run. */
	protected void awaitGLThread() throws InterruptedException {
		// Posted UI work runs first, because a dialog button's answer may itself hand work to the
		// GL thread.
		shadowOf(Looper.getMainLooper()).idle();
		CountDownLatch done = new CountDownLatch(1);
		// The GL thread runs its work in order, so once this marker runs, everything queued before
		// it has run. await gives up after 5 seconds without failing the test.
		activity.runOnGLThread(done::countDown);
		done.await(5, TimeUnit.SECONDS);
	}

	/** What the Lua function of this handle has received, once it has received something. */
	protected List<String> lua(int handle) throws InterruptedException {
		awaitGLThread();
		// An answer may come from another thread, such as a sign-in web request. The loop polls up
		// to 100 times at 50 ms each, about 5 seconds, for the handle to appear.
		for (int i = 0; i < 100 && !Cocos2dxLuaJavaBridge.received.containsKey(handle); i++) {
			Thread.sleep(50);
		}
		// A second wait lets work queued while the first answer arrived run too, such as releasing
		// the handle, before the list is read.
		awaitGLThread();
		// Gives an empty list when nothing arrived, so a missing answer fails on the caller's
		// assertion and not on a null.
		return Cocos2dxLuaJavaBridge.received.getOrDefault(handle, List.of());
	}
}
