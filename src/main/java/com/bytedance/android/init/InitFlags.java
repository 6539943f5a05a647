/*
 * Holds one shared Boolean constant, DISABLED, which is false.
 */
package com.bytedance.android.init;

public final class InitFlags {
    public static final Boolean DISABLED = false;
}
