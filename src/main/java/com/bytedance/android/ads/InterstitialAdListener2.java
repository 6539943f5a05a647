/*
 * Show-phase listener that showInterstitial attaches in place of the load listener just before the
 * ad is shown. Opened, closed and leave-application events are each posted to the main handler as
 * a separate task that passes the event to the ShowCallback. Load events are not overridden here,
 * so after the swap they reach only the base AdListener.
 */
package com.bytedance.android.ads;

import com.bytedance.android.adbridge.AppUtils;
import com.bytedance.android.adconfig.AdListeners.ShowCallback;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdListener2 extends AdListener {
    public final AdMobAdapter adapter;
    public final ShowCallback listener;
    public final InterstitialAd ad;

    public InterstitialAdListener2(AdMobAdapter adapter, ShowCallback listener, InterstitialAd ad) {
        this.adapter = adapter;
        this.listener = listener;
        this.ad = ad;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        AppUtils.getMainHandler().post(new InterstitialClosedTask(this));
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        AppUtils.getMainHandler().post(new InterstitialLeftAppTask(this));
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        AppUtils.getMainHandler().post(new InterstitialOpenedTask(this));
    }
}
