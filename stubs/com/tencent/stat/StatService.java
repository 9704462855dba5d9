// Stand-in for the Tencent stats SDK's service: it counts each custom event. Nothing is sent.
package com.tencent.stat;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatService {
	public static final Map<String, Integer> eventCounts = new ConcurrentHashMap<>();

	public static void trackCustomEvent(Context context, String eventId, String... args) {
		eventCounts.merge(eventId, 1, Integer::sum);
	}
}
