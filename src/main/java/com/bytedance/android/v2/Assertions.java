/*
 * Throws an IllegalArgumentException or an IllegalStateException, without a message, when the
 * given condition is false, and otherwise does nothing.
 */
package com.bytedance.android.v2;

/**
 * Argument and state checks for the media code.
 */
public final class Assertions {

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
