/*
 * Stand-in for the analytics library's EasyTracker: no analytics service is reached; it records
 * the calls it gets.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class EasyTracker {
    private static final EasyTracker INSTANCE = new EasyTracker();
    private static final Tracker TRACKER = new Tracker();

    /** Each call, as "activityStart <class>" or "activityStop <class>". */
    public final List<String> calls = new ArrayList<String>();

    private EasyTracker() {
    }

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    public static Tracker getTracker() {
        return TRACKER;
    }

    public void activityStart(Activity activity) {
        calls.add("activityStart " + activity.getClass().getSimpleName());
    }

    public void activityStop(Activity activity) {
        calls.add("activityStop " + activity.getClass().getSimpleName());
    }
}
