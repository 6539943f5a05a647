/*
 * Creates a page tracker for a single URL to be timed.
 */
package com.bytedance.android.tracking;

public interface TrackerFactory {
    PageTracker createTracker(String urlToTrack);
}
