// Stand-in for the analytics service (not rebuilt): it logs each event instead of sending it.
package com.tracking.analytics;

import android.content.Context;
import android.util.Log;

public class EventTracker {
    public static void trackEvent(Context context, String category, String action) {
        Log.i("EventTracker", category + ": " + action);
    }
}
