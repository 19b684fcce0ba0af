package com.dranovo.music.TopDanceNos.analytics;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Hands timings and screen views to the analytics tracker.
 */
public class AnalyticsTracker {

	public static void trackTiming(String category, String name, long value) {
		EasyTracker.getTracker().sendTiming(category, value, name, null);
	}

	public static void trackScreen(String path) {
		EasyTracker.getTracker().sendView(path);
	}
}
