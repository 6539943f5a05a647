package com.bytedance.android.logging;

/**
 * Output target that receives one string per write call.
 */
public interface LogSink {
    void write(String format);
}
