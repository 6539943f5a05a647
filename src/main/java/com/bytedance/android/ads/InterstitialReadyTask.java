/*
 * Main-thread task that tells the LoadCallback an interstitial has loaded, passing the network
 * type, INTERSTITIAL format, the ad as handle and its unit id.
 */
package com.bytedance.android.ads;

import com.bytedance.android.adconfig.AdTypes.AdFormat;

public class InterstitialReadyTask implements Runnable {
    public final InterstitialLoadListener parent;

    public InterstitialReadyTask(InterstitialLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.listener.onLoaded(parent.adapter.getNetworkType(),
            AdFormat.INTERSTITIAL, parent.ad, parent.ad.getAdUnitId());
    }
}
