/*
 * A static reset with an empty body, which any code can call at any time.
 */
package com.bytedance.android.adbridge;

/**
 * A logger with nothing to log to; reset has nothing to clear.
 */
public class NoOpLogger {
    public static void reset() {
    }
}
