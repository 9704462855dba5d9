// Stand-in for the Tencent stats SDK's settings: it keeps them. Nothing is sent.
package com.tencent.stat;

public class StatConfig {
	public static boolean debugEnable;
	public static boolean autoExceptionCaught;
	public static StatReportStrategy statSendStrategy;

	public static void setDebugEnable(boolean enable) {
		debugEnable = enable;
	}

	public static void setAutoExceptionCaught(boolean caught) {
		autoExceptionCaught = caught;
	}

	public static void setStatSendStrategy(StatReportStrategy strategy) {
		statSendStrategy = strategy;
	}
}
