/*
 * Creates page-load trackers that all share one event controller, giving each tracker a fresh set
 * of four Stopwatch timers.
 */
package com.bytedance.android.tracking;

import com.bytedance.android.analytics.EventController2;
import com.bytedance.android.timing.Stopwatch;

public final class TrackerFactoryImpl implements TrackerFactory {

    public final EventController2 eventController;

    public TrackerFactoryImpl(EventController2 eventController) {
        this.eventController = eventController;
    }

    /**
     * The timers go in constructor order: load foreground, load background, on-page foreground,
     * on-page background. Each tracker owns its timers, so times from different pages never mix.
     */
    public PageTracker createTracker(String urlToTrack) {
        return new PageLoadTracker(
                urlToTrack,
                new Stopwatch(),
                new Stopwatch(),
                new Stopwatch(),
                new Stopwatch(),
                eventController
        );
    }

}
