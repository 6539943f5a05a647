package com.bytedance.android.logging;

/**
 * Logging contract that also hands out per-name policies; both lookups return an ErrorPolicy.
 */
public interface Logger2 {
    /**
     * @param level  the log level
     * @param tag    the tag
     * @param prio   android.util.Log level
     * @param format
     * @param args   the arguments
     */
    void log(LogLevel level, String tag, int prio, String format, String args);

    /**
     * @param name
     * @return the error policy for the given name.
     */
    ErrorPolicy getErrorPolicy(String name);

    /**
     * @param name
     * @return the fallback policy for the given name.
     */
    ErrorPolicy getFallbackPolicy(String name);
}
