/*
 * Load-phase listener attached by createInterstitialAd before the request is posted. Success and
 * failure reach the LoadCallback through InterstitialReadyTask and InterstitialFailedTask on the
 * main handler, so callers never run on an SDK thread. showInterstitial replaces it, so it
 * receives no events once the ad is shown.
 */
package com.bytedance.android.ads;

import com.bytedance.android.adbridge.AppUtils;
import com.bytedance.android.adconfig.AdListeners.LoadCallback;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialLoadListener extends AdListener {
    public final AdMobAdapter adapter;
    public final LoadCallback listener;
    public final InterstitialAd ad;

    public InterstitialLoadListener(AdMobAdapter adapter, LoadCallback wrapper, InterstitialAd ad) {
        this.adapter = adapter;
        this.listener = wrapper;
        this.ad = ad;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        AppUtils.getMainHandler().post(new InterstitialFailedTask(this, errorCode));
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AppUtils.getMainHandler().post(new InterstitialReadyTask(this));
    }
}
