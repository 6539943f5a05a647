// Stand-in for AppLovin MAX's interstitial. A load of a unit id in failingAdUnitIds fails with
// "no fill", any other fills with the stand-in's own (unpaid) ad; showAd reports it displayed, and
// dismiss (the user closing it) reports it hidden. A destroyed ad reports nothing more.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class MaxInterstitialAd implements MaxAd {
    public static final Set<String> failingAdUnitIds = new CopyOnWriteArraySet<>();

    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;
    private boolean showing;

    /**
     * The activity is ignored here.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Callbacks fire before loadAd returns, while MAX reports loads later, on the main thread.
     */
    public void loadAd() {
        if (failingAdUnitIds.contains(adUnitId)) {
            ready = false;
            listener.onAdLoadFailed(adUnitId, new MaxError() { });
        } else {
            ready = true;
            listener.onAdLoaded(this);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            listener.onAdDisplayFailed(this, new MaxError() { });
            return;
        }
        ready = false;
        showing = true;
        listener.onAdDisplayed(this);
    }

    public void destroy() {
        ready = false;
        showing = false;
        listener = null;
    }

    public void dismiss() {
        if (showing) {
            showing = false;
            listener.onAdHidden(this);
        }
    }
}
