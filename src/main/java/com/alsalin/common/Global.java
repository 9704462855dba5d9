/*
 * Static handles shared by the helpers and activities: the Cocos2d-x context and activity, the
 * game activity, the video intent, the raw-resource URI prefix and the clipboard.
 */
package com.alsalin.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;

import com.alsalin.totalwar.totalwar;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Global {
    /**
     * Read once when Global is first initialized, so Cocos2dxHelper must hold its context and
     * activity by then; later changes are not seen.
     */
    public static Context context = Cocos2dxHelper.getContext();
    public static Activity activity = Cocos2dxHelper.getActivity();
    public static totalwar totalwar;
    public static Intent intent;
    public static String videoUrl = "android.resource://com.alsalin.totalwar/";
    public static ClipboardManager clipboard;
}
