package com.bytedance.android.adconfig;

import com.hot.tower.adplat.AdNetworkType;

public class AdListeners {
    public static abstract class LoadCallback {
        public void onFailed(AdNetworkType network, AdTypes.AdFormat format, Object adObject, Object... args) {
        }

        public void onLoaded(AdNetworkType network, AdTypes.AdFormat format, Object adObject, Object... args) {
        }
    }

    /**
     * As every adapter calls it: onClose when the ad is displayed, onClick when it is closed or
     * fails to show, onShow when it is clicked.
     */
    public static abstract class ShowCallback {
        public void onShow(AdNetworkType network, AdTypes.AdFormat format, Object adObject, Object... args) {
        }

        public void onClick(AdNetworkType network, AdTypes.AdFormat format, Object adObject, Object... args) {
        }

        public void onClose(AdNetworkType network, AdTypes.AdFormat format, Object adObject, Object... args) {
        }
    }
}
