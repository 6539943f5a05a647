/*
 * Main-thread task posted when a shown interstitial closes; it reports to the ShowCallback with
 * the network type, INTERSTITIAL format, the ad and its unit id.
 */
package com.bytedance.android.ads;

import com.bytedance.android.adconfig.AdTypes.AdFormat;

public class InterstitialClosedTask implements Runnable {
    public final InterstitialAdListener2 parent;

    public InterstitialClosedTask(InterstitialAdListener2 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.listener
            .onClick(parent.adapter.getNetworkType(), AdFormat.INTERSTITIAL, parent.ad, parent.ad.getAdUnitId());
    }
}
