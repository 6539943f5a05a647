// Stand-in for IronSource's static SDK entry. One global interstitial listener; a load fails when
// a test has set failLoads (the SDK's load takes no unit id), else it fills with the stand-in's own
// (unpaid) ad. A show needs the resumed Activity; closeInterstitial is the user closing it.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    public static final int ERROR_CODE_NO_ADS_TO_SHOW = 509;

    public static volatile boolean failLoads = false;

    private static InterstitialListener listener;
    private static Activity resumed;
    private static boolean ready;
    private static boolean showing;

    public static void init(Activity activity, String key) {
    }

    public static void onResume(Activity activity) {
        resumed = activity;
    }

    public static void onPause(Activity activity) {
        if (resumed == activity) {
            resumed = null;
        }
    }

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public static void loadInterstitial() {
        // Answers synchronously, inside the call, while IronSource answers later, once its load
        // completes.
        if (failLoads) {
            ready = false;
            listener.onInterstitialAdLoadFailed(new IronSourceError(ERROR_CODE_NO_ADS_TO_SHOW));
        } else {
            ready = true;
            listener.onInterstitialAdReady();
        }
    }

    public static boolean isInterstitialReady() {
        return ready;
    }

    public static void showInterstitial(String placementName) {
        if (!ready || resumed == null) {
            listener.onInterstitialAdShowFailed(new IronSourceError(ERROR_CODE_NO_ADS_TO_SHOW));
            return;
        }
        ready = false;
        showing = true;
        // No ad activity opens and only the callbacks run, while IronSource shows its own
        // full-screen activity.
        listener.onInterstitialAdOpened();
        listener.onInterstitialAdShowSucceeded();
    }

    public static void closeInterstitial() {
        if (showing) {
            showing = false;
            listener.onInterstitialAdClosed();
        }
    }
}
