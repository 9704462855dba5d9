/*
 * Tests TotalwarHelper's static calls against the running launcher. They cover the clipboard, the
 * push alias, the full-screen video activity, opening web pages, the message box that answers Lua,
 * restarting the process through an alarm and the device model string. Each test acts through the
 * helper, then reads the outcome from Robolectric shadows or from the state the stubs record.
 */
package com.alsalin.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Button;

import com.alsalin.AppTest;
import com.alsalin.playvideo.CustomVideoView;
import com.alsalin.playvideo.VideoActivity;
import com.alsalin.tencent.TencentHelper;
import com.alsalin.totalwar.R;
import com.alsalin.totalwar.totalwar;

import cn.jpush.android.api.JPushInterface;

import java.security.Permission;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowVideoView;

public class TotalwarHelperTest extends AppTest {
	@Test
	public void copyTextPutsTheTextOnTheClipboard() {
		TotalwarHelper.copyText("invite code 42");
		// The test reads back the same clipboard service object the launcher stored in
		// Global.clipboard, so text set through the helper shows up here.
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void setAliasGivesThePushServiceTheAlias() {
		TotalwarHelper.setAlias("player_42");
		// The JPush stub keeps an alias only after init has run, and the application ran init at
		// start, so the alias arriving here also shows that order held.
		assertEquals("player_42", JPushInterface.alias);
	}

	@Test
	public void playVideoShowsTheOvertureFullScreenUntilItEndsOrIsSkipped() {
		TotalwarHelper.playVideo("res/overture.mp4");
		// The helper must start VideoActivity from the launcher activity. getNextStartedActivity
		// takes the intent that activity recorded.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("res/overture.mp4", started.getStringExtra("videoPath"));

		// Robolectric does not start activities by itself, so the recorded intent is replayed into
		// a real VideoActivity.
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, started).setup().get();
		assertTrue((video.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		CustomVideoView view = video.findViewById(R.id.CustomVideoView);
		DisplayMetrics screen = video.getResources().getDisplayMetrics();
		// Specs of 0 still yield the screen size. This shows the view ignores its specs and that
		// VideoActivity set WIDTH and HEIGHT to the screen's pixels.
		view.measure(0, 0);
		assertEquals(screen.widthPixels, view.getMeasuredWidth());
		assertEquals(screen.heightPixels, view.getMeasuredHeight());
		ShadowVideoView player = shadowOf(view);
		// The overture is not played from the path given. It is played from an app resource uri
		// with the resource id as its last segment, and the next assertion checks that id by name
		// rather than by number.
		assertEquals("android.resource://com.alsalin.totalwar/2130968576", player.getVideoURIString());
		Uri uri = Uri.parse(player.getVideoURIString());
		assertEquals("com.alsalin.totalwar:raw/overture",
				video.getResources().getResourceName(Integer.parseInt(uri.getLastPathSegment())));
		// START means the view was told to play as soon as the activity was set up.
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		// Calling the completion listener by hand acts as the video ending, which must finish the
		// activity.
		player.getOnCompletionListener().onCompletion(null);
		assertTrue(video.isFinishing());

		// Only create runs here, so the skip button is pressed before the activity reaches resume.
		VideoActivity skipped = Robolectric.buildActivity(VideoActivity.class, started).create().get();
		Button pass = skipped.findViewById(R.id.PassBtn);
		assertEquals(skipped.getString(R.string.passBtn), pass.getText().toString());
		pass.performClick();
		assertTrue(skipped.isFinishing());

		// A later call in the same process plays the file that it names.
		TotalwarHelper.playVideo("/sdcard/intro.mp4");
		// The second call's intent is replayed the same way, and that activity stays open.
		VideoActivity next = Robolectric.buildActivity(VideoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertFalse(next.isFinishing());
		player = shadowOf((CustomVideoView) next.findViewById(R.id.CustomVideoView));
		// This path is set on the view as the path string itself, unlike the overture, which went
		// to the raw resource.
		assertEquals("/sdcard/intro.mp4", player.getVideoURIString());
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
	}

	@Test
	public void bothHelpersOpenAWebPage() {
		// Both helpers start an ACTION_VIEW intent on the launcher, with the URL as the data.
		TotalwarHelper.openURL("https://example.com/news");
		TencentHelper.openUrl("https://example.com/help");
		// The last activity started is the first one read back.
		for (String url : new String[] {"https://example.com/help", "https://example.com/news"}) {
			Intent view = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(Uri.parse(url), view.getData());
		}
	}

	@Test
	public void messageBoxYesReachesLuaThroughTheEngineAndNoDoesNot() throws Exception {
		// Handles differ across all tests because the Lua bridge stub's record is static and never
		// cleared, so a reused handle would see an earlier test's answers. Here 7 is the handle
		// that a yes answer reaches.
		TotalwarHelper.messageBox("Leave the battle?", true, 7);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The title comes from the sure string, the message is the text given, and the buttons use
		// the yes and no strings.
		assertEquals(activity.getString(R.string.sure), shadowOf(dialog).getTitle().toString());
		assertEquals("Leave the battle?", shadowOf(dialog).getMessage().toString());
		assertEquals(activity.getString(R.string.no), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Even after both the UI and GL threads have run everything queued, a no answer leaves
		// handle 7 with no entry.
		awaitGLThread();
		assertFalse(Cocos2dxLuaJavaBridge.received.containsKey(7));

		TotalwarHelper.messageBox("Leave the battle?", true, 7);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.yes), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Yes hands "ok" to handle 7 through the GL thread, which lua waits for.
		assertEquals(List.of("ok"), lua(7));

		// Two boxes open at once: yes on the first answers the first one's handle.
		TotalwarHelper.messageBox("Retreat?", true, 8);
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		TotalwarHelper.messageBox("Surrender?", true, 9);
		// The first box is answered after the second one exists, so each box must keep its own
		// handle and not a shared latest one.
		first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(List.of("ok"), lua(8));
		// lua(8) has already drained both threads, so the missing entry for 9 is final: its box
		// was never answered.
		assertFalse(Cocos2dxLuaJavaBridge.received.containsKey(9));
	}

	@Test
	@SuppressWarnings("removal")
	public void restartSetsAnAlarmForTheLauncherAndExits() {
		// The previous manager is kept so finally can put it back whatever happens.
		SecurityManager before = System.getSecurityManager();
		// restart ends in System.exit, which would kill the test JVM. This manager turns the exit
		// into a SecurityException carrying the status, and its empty checkPermission refuses
		// nothing else.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		// Read before the call, this time anchors the alarm's trigger time checked below.
		long now = System.currentTimeMillis();
		try {
			TotalwarHelper.restart();
			fail("the process did not exit");
		} catch (SecurityException exit) {
			// The process exits with status 0.
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		// The alarm must be due about 2000 ms after the call. For example, with now at 1000 and a
		// trigger at 3100, the gap from 2000 is 100, which is inside the 1000 ms allowed.
		assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 2000L) < 1000L);
		// The alarm's PendingIntent starts the launcher activity, so the app comes back after the
		// exit.
		assertEquals(totalwar.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void deviceModeTurnsSpacesAndHyphensIntoUnderscores() {
		// Build.MODEL is set through the shadow. "SM-G900 F" has both a hyphen and a space, and
		// both helpers turn each into an underscore.
		ShadowBuild.setModel("SM-G900 F");
		assertEquals("SM_G900_F", TotalwarHelper.getDeviceMode());
		assertEquals("SM_G900_F", TencentHelper.getDeviceMode());
	}
}
