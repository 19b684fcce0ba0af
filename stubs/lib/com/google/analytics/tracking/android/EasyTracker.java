/*
 * Stand-in for the analytics library's EasyTracker: no analytics service is reached.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;

public final class EasyTracker {
    private static final EasyTracker INSTANCE = new EasyTracker();
    private static final Tracker TRACKER = new Tracker();

    private EasyTracker() {
    }

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    public static Tracker getTracker() {
        return TRACKER;
    }

    /**
     * Empty here, though the library's call starts tracking the activity.
     */
    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }
}
