// Stand-in for Google Mobile Ads' (pre-v20) InterstitialAd: loadAd answers through the listener
// (see MobileAds); show reports it opened, and dismiss (the user closing it) reports it closed.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener listener;
    private String adUnitId;
    private boolean loaded;
    private boolean showing;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Answers synchronously, before loadAd returns, while Google Mobile Ads answers later.
        MobileAds.load(adUnitId, new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                loaded = false;
                if (listener != null) listener.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                loaded = true;
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // No ad activity opens and only onAdOpened runs.
        showing = true;
        if (listener != null) listener.onAdOpened();
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (listener != null) listener.onAdClosed();
    }
}
