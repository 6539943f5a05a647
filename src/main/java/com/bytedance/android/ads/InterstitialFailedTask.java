/*
 * Main-thread task that delivers an interstitial load failure to the LoadCallback with the error
 * code InterstitialLoadListener received; the ad object is still passed as the handle, along with
 * its unit id.
 */
package com.bytedance.android.ads;

import com.bytedance.android.adconfig.AdTypes.AdFormat;

public class InterstitialFailedTask implements Runnable {
    public final InterstitialLoadListener parent;
    public final int errorCode;

    public InterstitialFailedTask(InterstitialLoadListener parent, int errorCode) {
        this.parent = parent;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        parent.listener
            .onFailed(parent.adapter.getNetworkType(), AdFormat.INTERSTITIAL, parent.ad, parent.ad.getAdUnitId(),
                errorCode);
    }
}
