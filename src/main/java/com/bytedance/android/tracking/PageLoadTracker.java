/*
 * Measures how long a page takes to load and how long it stays open, splitting each span into
 * foreground and background time, then sends the totals as JSON. The four timers are driven by
 * call order. startLoad starts the foreground load timer. onForegroundChanged moves time between
 * the foreground and background timer of each active phase. finish ends the load phase and starts
 * the on-page phase, and send reports the collected metrics. Every timer is cast to Stopwatch, so
 * each must be a Stopwatch instance.
 */
package com.bytedance.android.tracking;

import com.bytedance.android.analytics.EventController;
import com.bytedance.android.analytics.EventController2;
import kotlin.collections.MapsKt;
import com.bytedance.android.timing.Stopwatch;
import com.bytedance.android.timing.Timer;
import kotlin.TuplesKt;
import com.draratix.android.sdk.utility.DraraTixLog;

import java.util.Map;

import org.json.JSONObject;

public final class PageLoadTracker implements PageTracker {

    public final String url;
    public final Timer loadingRecorder;
    public final Timer loadingInBackgroundRecorder;
    public final Timer onPageRecorder;
    public final Timer onPageBackgroundRecorder;
    public final EventController2 eventController;
    /**
     * A single mutable map that is reused for the object's lifetime. It starts with reason
     * "loaded", and collectMetrics overwrites its two timing entries on each call.
     */
    public Map<String, Object> eventData;
    /**
     * True only between startLoad and finish; pageTracking is set by finish and never cleared in
     * this class.
     */
    public boolean loadTracking;
    public boolean pageTracking;

    public PageLoadTracker(String url, Timer loadingRecorder, Timer loadingInBackgroundRecorder, Timer onPageRecorder, Timer onPageBackgroundRecorder, EventController2 eventController) {
        this.url = url;
        this.loadingRecorder = loadingRecorder;
        this.loadingInBackgroundRecorder = loadingInBackgroundRecorder;
        this.onPageRecorder = onPageRecorder;
        this.onPageBackgroundRecorder = onPageBackgroundRecorder;
        this.eventController = eventController;
        this.eventData = MapsKt.mutableMapOf(TuplesKt.to("reason", PageTracker.Reason.LOADED.value));
    }

    /**
     * Each elapsed time is divided by 1000.0, so an elapsed value of 2500 is stored as 2.5. The
     * same map is returned, so any change a caller makes to it persists into later sends.
     */
    public final Map<String, Object> collectMetrics() {
        this.eventData.put(
                "page_load_time",
                MapsKt.mapOf(
                        TuplesKt.to("foreground", ((Stopwatch) loadingRecorder).getElapsedTime() / 1000.0),
                        TuplesKt.to("background", ((Stopwatch) loadingInBackgroundRecorder).getElapsedTime() / 1000.0)
                )
        );
        this.eventData.put(
                "time_on_page",
                MapsKt.mapOf(
                        TuplesKt.to("foreground", ((Stopwatch) onPageRecorder).getElapsedTime() / 1000.0),
                        TuplesKt.to("background", ((Stopwatch) this.onPageBackgroundRecorder).getElapsedTime() / 1000.0)
                )
        );
        return eventData;
    }

    /**
     * Starts the load phase, in the foreground.
     */
    public void startLoad() {
        this.loadTracking = true;
        ((Stopwatch) loadingRecorder).start();
    }

    /**
     * Does nothing unless the load phase is active, so a call before startLoad, or a second call,
     * leaves the reason and timers untouched.
     */
    public void finish(PageTracker.Reason reason) {
        if (this.loadTracking) {
            this.loadTracking = false;
            // The reason is written after the timing snapshot and replaces the default "loaded",
            // for example with "timed_out".
            this.collectMetrics().put("reason", reason.value);
            ((Stopwatch) loadingInBackgroundRecorder).pause();
            ((Stopwatch) loadingRecorder).pause();
            // The time on the page starts where the load ends.
            this.pageTracking = true;
            ((Stopwatch) onPageRecorder).start();
        }
    }

    /**
     * collectMetrics runs twice, once for the debug log and once for the payload, so the sent
     * values come from a second, fresh snapshot of the timers.
     */
    public void send() {
        DraraTixLog.d(new JSONObject(collectMetrics()).toString());
        EventController eventController = (EventController) this.eventController;
        String url = this.url;
        JSONObject object = new JSONObject(this.collectMetrics());
        eventController.sendWebTrafficTimeSpentWithData(url, object);
    }

    /**
     * Each active phase switches its own pair of timers, so during loading only the load timers
     * move, and after finish only the on-page timers do.
     */
    public void onForegroundChanged(boolean inBackground) {
        if (this.loadTracking) {
            this.switchRecorders(inBackground, this.loadingRecorder, this.loadingInBackgroundRecorder);
        }
        if (this.pageTracking) {
            this.switchRecorders(inBackground, this.onPageRecorder, this.onPageBackgroundRecorder);
        }
    }

    /**
     * Going to the background pauses the foreground timer and starts the background one; returning
     * to the foreground does the reverse.
     */
    public final void switchRecorders(boolean inBackground, Timer foregroundTimer, Timer backgroundTimer) {
        if (inBackground) {
            ((Stopwatch) foregroundTimer).pause();
            ((Stopwatch) backgroundTimer).start();
        } else {
            ((Stopwatch) foregroundTimer).start();
            ((Stopwatch) backgroundTimer).pause();
        }
    }
}
