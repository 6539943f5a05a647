/*
 * Main-thread task posted when a click on a shown interstitial leaves the application; it reports
 * to the ShowCallback with network type, format, ad and unit id.
 */
package com.bytedance.android.ads;

import com.bytedance.android.adconfig.AdTypes.AdFormat;

public class InterstitialLeftAppTask implements Runnable {
    public final InterstitialAdListener2 parent;

    public InterstitialLeftAppTask(InterstitialAdListener2 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.listener
            .onShow(parent.adapter.getNetworkType(), AdFormat.INTERSTITIAL, parent.ad, parent.ad.getAdUnitId());
    }
}
