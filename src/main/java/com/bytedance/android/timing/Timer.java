package com.bytedance.android.timing;

/**
 * A timer of the page-load tracking; Stopwatch is the one kind.
 */
public interface Timer {
}
