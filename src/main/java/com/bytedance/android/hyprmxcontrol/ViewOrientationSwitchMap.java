/*
 * Filled once in a static initializer; any constant not listed below keeps index 0.
 */
package com.bytedance.android.hyprmxcontrol;

import com.bytedance.android.adconfig2.Orientation;

// Maps orientation constants to switch case indices.
public final class ViewOrientationSwitchMap {
    /**
     * Sized from values(), so each ordinal has a slot.
     */
    public static final int[] ORIENTATION = new int[Orientation.values().length];

    static {
        ORIENTATION[Orientation.PORTRAIT.ordinal()] = 1;
        ORIENTATION[Orientation.LANDSCAPE.ordinal()] = 2;
        ORIENTATION[Orientation.ANY.ordinal()] = 3;
    }
}
