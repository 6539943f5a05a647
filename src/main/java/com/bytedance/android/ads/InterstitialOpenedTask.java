/*
 * Main-thread task posted when a shown interstitial opens; it reports to the ShowCallback with
 * network type, format and ad, passing 0 where the other tasks pass the unit id.
 */
package com.bytedance.android.ads;

import com.bytedance.android.adconfig.AdTypes.AdFormat;

public class InterstitialOpenedTask implements Runnable {
    public final InterstitialAdListener2 parent;

    public InterstitialOpenedTask(InterstitialAdListener2 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.listener.onClose(parent.adapter.getNetworkType(), AdFormat.INTERSTITIAL, parent.ad, 0);
    }
}
