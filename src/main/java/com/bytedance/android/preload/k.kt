package com.bytedance.android.preload

import android.os.Handler
import android.os.Looper

/**
 * The two timers of a preloaded MRAID WebView, on the main thread.
 */
class k : Handler(Looper.getMainLooper()) {
    /** Hears the timers. */
    interface a_2 {
        /** The hold timer fired. */
        fun a()

        /** The page-ready timer fired. */
        fun b()
    }

    private var listener: a_2? = null

    fun c(listener: a_2) {
        this.listener = listener
    }

    /** Starts the page-ready timer: [a_2.b] in [ms] milliseconds. */
    fun e(ms: Int) {
        postDelayed({ listener?.b() }, ms.toLong())
    }

    /** Starts the hold timer: [a_2.a] in [ms] milliseconds. */
    fun b(ms: Int) {
        postDelayed({ listener?.a() }, ms.toLong())
    }
}
