// Stand-in for the Cocos2d-x engine's helper: it holds the running engine activity.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;

public class Cocos2dxHelper {
	private static Activity activity;

	static void init(Activity engineActivity) {
		activity = engineActivity;
	}

	public static Context getContext() {
		return activity;
	}

	public static Activity getActivity() {
		return activity;
	}
}
