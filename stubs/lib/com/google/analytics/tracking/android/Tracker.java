/*
 * Stand-in for the analytics library's Tracker: no analytics service is reached; it records the
 * hits it gets.
 */
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
    /** Each hit, as "timing <category> <name> <ms>" or "view <screen>". */
    public final List<String> hits = new ArrayList<String>();

    public void sendTiming(String category, long intervalInMilliseconds, String name, String label) {
        hits.add("timing " + category + " " + name + " " + intervalInMilliseconds);
    }

    public void sendView(String appScreen) {
        hits.add("view " + appScreen);
    }
}
