// Stand-in for Audience Network's interstitial. A load of a placement id in failingPlacementIds
// fails with "no fill", any other fills with the stand-in's own (unpaid) ad; show reports it
// displayed (with its impression), and dismiss (the user closing it) reports it dismissed.
package com.facebook.ads;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class InterstitialAd implements Ad {
    public static final Set<String> failingPlacementIds = new CopyOnWriteArraySet<>();

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean showing;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        // Answers synchronously, inside loadAd, while Audience Network answers later, once its
        // request returns.
        if (failingPlacementIds.contains(placementId)) {
            loaded = false;
            listener.onError(this, new AdError("No fill"));
        } else {
            loaded = true;
            listener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        // No ad activity opens and only the callbacks run, while Audience Network shows its own
        // full-screen activity.
        showing = true;
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        return true;
    }

    public void dismiss() {
        if (showing) {
            showing = false;
            listener.onInterstitialDismissed(this);
        }
    }

    public void destroy() {
        loaded = false;
        showing = false;
        listener = null;
    }

    public class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static class InterstitialLoadAdConfig {
        private final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
