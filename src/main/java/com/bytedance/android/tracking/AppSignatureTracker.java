/*
 * Writes one info-level log line per call and keeps no state; nothing else happens when an ad is
 * tracked.
 */
package com.bytedance.android.tracking;

import android.util.Log;

/**
 * Records that an ad was displayed.
 */
public class AppSignatureTracker {
    private static final String TAG = "AppSignatureTracker";

    public static void track(String networkName, String placementId) {
        Log.i(TAG, "ad displayed: network " + networkName + ", placement " + placementId);
    }
}
