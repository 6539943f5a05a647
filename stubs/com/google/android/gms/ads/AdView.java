// Stand-in for Google Mobile Ads' (pre-v20) banner AdView: an empty view; loadAd answers through
// the listener (see MobileAds).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void loadAd(AdRequest request) {
        // The request is ignored and the answer comes synchronously, while Google Mobile Ads
        // answers later, after its request.
        MobileAds.load(adUnitId, listener);
    }

    public void destroy() {
        listener = null;
    }
}
