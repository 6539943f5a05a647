/*
 * Static logger whose level gate is a single volatile flag. The flag is set through
 * setAllLoggingEnabled from any thread and read on every call. JvmStatic lets Java callers reach
 * the methods directly.
 */
package com.draratix.android.sdk.utility

import android.content.Context
import android.util.Log

/**
 * The SDK's log, under one tag. Errors and warnings are always written; debug, info and verbose
 * lines only while all logging is enabled (the core JS switches it through setEnableAllLogs).
 */
object DraraTixLog {
    private const val TAG = "DraraTix"

    // Log.println cuts a line at about 4000 characters, so longer text is written in pieces.
    private const val MAX_LINE = 4000

    @Volatile
    private var allLoggingEnabled = false

    @JvmStatic
    fun setAllLoggingEnabled(context: Context, enabled: Boolean) {
        allLoggingEnabled = enabled
    }

    @JvmStatic
    fun d(message: String) {
        if (allLoggingEnabled) Log.d(TAG, message)
    }

    @JvmStatic
    fun i(message: String) {
        if (allLoggingEnabled) Log.i(TAG, message)
    }

    @JvmStatic
    fun v(message: String) {
        if (allLoggingEnabled) Log.v(TAG, message)
    }

    @JvmStatic
    fun w(message: String) {
        Log.w(TAG, message)
    }

    @JvmStatic
    fun e(message: String) {
        Log.e(TAG, message)
    }

    @JvmStatic
    fun e(message: String, throwable: Throwable) {
        Log.e(TAG, message, throwable)
    }

    @JvmStatic
    fun longDebugLog(tag: String, message: String) {
        if (!allLoggingEnabled) return
        // A 9000-character message becomes lines of 4000, 4000 and 1000 characters, written under
        // the caller's tag instead of the fixed one.
        message.chunked(MAX_LINE).forEach { Log.d(tag, it) }
    }
}
