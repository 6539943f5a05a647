/*
 * Schedules timer callbacks on the main looper, so they run on the main thread whichever thread
 * starts them.
 */
package com.bytedance.android.preload

import android.os.Handler
import android.os.Looper

/**
 * The two timers of a preloaded MRAID WebView, on the main thread.
 */
class MraidPreloadHandler : Handler(Looper.getMainLooper()) {
    /** Hears the timers. */
    interface TimerListener {
        /** The hold timer fired. */
        fun onHoldTimerFired()

        /** The page-ready timer fired. */
        fun onPageReadyTimerFired()
    }

    private var listener: TimerListener? = null

    fun setListener(listener: TimerListener) {
        this.listener = listener
    }

    /** Starts the page-ready timer: [TimerListener.onPageReadyTimerFired] in [ms] milliseconds. */
    fun startPageReadyTimer(ms: Int) {
        // The listener is read when the timer fires, not when it starts, and a firing with no
        // listener set is dropped; each start posts a new callback, so starting twice fires twice.
        postDelayed({ listener?.onPageReadyTimerFired() }, ms.toLong())
    }

    /** Starts the hold timer: [TimerListener.onHoldTimerFired] in [ms] milliseconds. */
    fun startHoldTimer(ms: Int) {
        postDelayed({ listener?.onHoldTimerFired() }, ms.toLong())
    }
}
