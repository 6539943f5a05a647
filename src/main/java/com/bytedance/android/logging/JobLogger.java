/*
 * Formats each message with String.format and writes it through android.util.Log under the tag
 * given at construction, at info, warn or error level.
 */
package com.bytedance.android.logging;

import android.util.Log;

/**
 * Logs the job code's messages under one tag.
 */
public final class JobLogger {
    public final String tag;

    public JobLogger(String tag) {
        this.tag = tag;
    }

    public void info(String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public void warn(String format, Object... args) {
        Log.w(tag, String.format(format, args));
    }

    public void error(Throwable t) {
        // String.valueOf turns a null message into the text "null".
        Log.e(tag, String.valueOf(t.getMessage()), t);
    }
}
