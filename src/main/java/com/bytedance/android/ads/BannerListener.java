/*
 * Load-phase listener attached when a banner is created. Both load outcomes are posted to the main
 * handler as BannerLoadedTask or BannerFailureTask, so the LoadCallback runs on the main thread
 * whatever thread the SDK uses. It stays on the view until attachBanner replaces it with
 * BannerClickListener.
 */
package com.bytedance.android.ads;

import com.bytedance.android.adbridge.AppUtils;
import com.bytedance.android.adconfig.AdListeners.LoadCallback;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public class BannerListener extends AdListener {
    public final AdMobAdapter adapter;
    public final LoadCallback listener;
    public final AdView view;

    public BannerListener(AdMobAdapter adapter, LoadCallback wrapper, AdView view) {
        this.adapter = adapter;
        this.listener = wrapper;
        this.view = view;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        AppUtils.getMainHandler().post(new BannerFailureTask(this, errorCode));
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AppUtils.getMainHandler().post(new BannerLoadedTask(this));
    }
}
