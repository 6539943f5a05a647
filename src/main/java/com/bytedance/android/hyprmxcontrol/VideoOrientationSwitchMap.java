package com.bytedance.android.hyprmxcontrol;

import com.bytedance.android.adconfig2.Orientation;

// Maps orientation constants to switch case indices.
public final class VideoOrientationSwitchMap {
    /**
     * Indexed by ordinal and filled at class load; constants not listed below keep 0.
     */
    public static final int[] $SwitchMap$com$bytedance$android$adconfig2$Orientation = new int[Orientation.values().length];

    static {
        $SwitchMap$com$bytedance$android$adconfig2$Orientation[Orientation.PORTRAIT.ordinal()] = 1;
        $SwitchMap$com$bytedance$android$adconfig2$Orientation[Orientation.LANDSCAPE.ordinal()] = 2;
        $SwitchMap$com$bytedance$android$adconfig2$Orientation[Orientation.ANY.ordinal()] = 3;
    }
}
