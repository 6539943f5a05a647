/*
 * Keeps a running total plus the start of the current run, both from elapsedRealtime. Example:
 * start at 1000, pause at 1500, start at 2000 and read at 2300 give 500 + 300 = 800 ms.
 */
package com.bytedance.android.timing;

import android.os.SystemClock;

/**
 * Adds up the running time, in ms, over start/pause cycles. A second start or pause in a row
 * does nothing.
 */
public final class Stopwatch implements Timer {
    private long elapsed;
    private long startedAt;
    private boolean running;

    public void start() {
        if (!running) {
            running = true;
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public void pause() {
        if (running) {
            running = false;
            elapsed += SystemClock.elapsedRealtime() - startedAt;
        }
    }

    public long getElapsedTime() {
        return running ? elapsed + SystemClock.elapsedRealtime() - startedAt : elapsed;
    }
}
