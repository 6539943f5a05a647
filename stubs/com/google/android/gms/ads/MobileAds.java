// Stand-in for Google Mobile Ads' MobileAds. A load of a unit id in failingAdUnitIds fails with
// "no fill"; any other fills with the stand-in's own (unpaid) ad.
package com.google.android.gms.ads;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class MobileAds {
    public static final Set<String> failingAdUnitIds = new CopyOnWriteArraySet<>();

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }

    /**
     * Starts nothing here, while Google's initialize starts the SDK.
     */
    public static void initialize(Context context) {
    }

    static void load(String adUnitId, AdListener listener) {
        if (listener == null) {
            return;
        }
        if (failingAdUnitIds.contains(adUnitId)) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        } else {
            listener.onAdLoaded();
        }
    }
}
