// Stand-in for the Tencent stats SDK's send strategies.
package com.tencent.stat;

public enum StatReportStrategy {
	APP_LAUNCH
}
