package com.bytedance.android.logging;

/**
 * Log severities in order from debug up to error, with LevelNone last.
 */
public enum LogLevel {
    LevelDebug,
    LevelInfo,
    LevelWarning,
    LevelError,
    LevelNone
}
