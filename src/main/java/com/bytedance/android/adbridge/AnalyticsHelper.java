/*
 * Logs an install referrer and saves it under one key in a private preferences file, replacing any
 * earlier value.
 */
package com.bytedance.android.adbridge;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Keeps where the install came from (AppsFlyer status or install referrer).
 */
public class AnalyticsHelper {
    private static final String TAG = "AnalyticsHelper";
    public static final String PREFS = "ad_analytics";
    public static final String REFERRER_KEY = "referrer";

    public static void recordReferrer(String referrer) {
        Log.i(TAG, "install referrer: " + referrer);
        Application app = AppContext.getApplication();
        // If AppContext.init has not run yet, the referrer is only logged, not stored.
        if (app != null) {
            // apply updates memory at once and writes to disk in the background, so this call does
            // not block.
            app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(REFERRER_KEY, referrer).apply();
        }
    }
}
