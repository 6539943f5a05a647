package com.bytedance.android.hyprmxcontrol;

import com.bytedance.android.adconfig2.ScreenOrientation;

// Maps orientation constants to switch case indices.
public final class VideoOrientationSwitchMap {
    /**
     * Indexed by ordinal and filled at class load; constants not listed below keep 0.
     */
    public static final int[] $SwitchMap$com$bytedance$android$adconfig2$ScreenOrientation = new int[ScreenOrientation.values().length];

    static {
        $SwitchMap$com$bytedance$android$adconfig2$ScreenOrientation[ScreenOrientation.PORTRAIT.ordinal()] = 1;
        $SwitchMap$com$bytedance$android$adconfig2$ScreenOrientation[ScreenOrientation.LANDSCAPE.ordinal()] = 2;
        $SwitchMap$com$bytedance$android$adconfig2$ScreenOrientation[ScreenOrientation.ANY.ordinal()] = 3;
    }
}
