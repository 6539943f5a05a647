package com.bytedance.android.ads;

import com.bytedance.android.adconfig.AdTypes.AdFormat;
import com.hot.tower.adplat.AdNetworkType;

public class InterstitialOpenedTask implements Runnable {
    public final InterstitialAdListener2 parent;

    public InterstitialOpenedTask(InterstitialAdListener2 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Runs on the main handler. Posted from InterstitialAdListener2.onAdOpened.
        AdNetworkType networkType = parent.adapter.getNetworkType();
        parent.listener.onClose(networkType, AdFormat.INTERSTITIAL, parent.ad, 0);
    }
}
