// Stand-in for AppLovin MAX's interstitial. A load of a unit id in failingAdUnitIds fails with
// "no fill", any other fills with the stand-in's own (unpaid) ad; showAd reports it displayed, and
// dismiss (the user closing it) reports it hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class MaxInterstitialAd implements MaxAd {
    public static final int NO_FILL = 204;
    public static final int NOT_READY = -24;
    public static final Set<String> failingAdUnitIds = new CopyOnWriteArraySet<>();

    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;
    private boolean showing;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd() {
        if (failingAdUnitIds.contains(adUnitId)) {
            ready = false;
            listener.onAdLoadFailed(adUnitId, error(NO_FILL, "no fill"));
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
            listener.onAdDisplayFailed(this, error(NOT_READY, "ad not ready"));
            return;
        }
        ready = false;
        showing = true;
        listener.onAdDisplayed(this);
    }

    public void dismiss() {
        if (showing) {
            showing = false;
            listener.onAdHidden(this);
        }
    }

    private static MaxError error(final int code, final String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }
        };
    }
}
