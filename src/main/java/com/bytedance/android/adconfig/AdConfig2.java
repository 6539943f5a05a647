/*
 * A lazily created singleton that reads interstitial settings from RemoteConfigProvider on every
 * call and caches nothing, so a value set later takes effect at once.
 */
package com.bytedance.android.adconfig;

import com.hot.tower.adplat.AdNetworkType;

/**
 * Interstitial settings read from RemoteConfigProvider: the daily quota of each network and the
 * URL opened when every network fails.
 */
public class AdConfig2 {
    public static final String QUOTA_SUFFIX = "_quota";
    public static final String FALLBACK_URL_KEY = "fallback_url";

    private static volatile AdConfig2 instance = null;

    public static AdConfig2 getInstance() {
        if (instance == null) {
            synchronized (AdConfig2.class) {
                if (instance == null) {
                    instance = new AdConfig2();
                }
            }
        }

        return instance;
    }

    /** The network's quota of shows per day; 0 (no boost) unless set. */
    public long getDailyQuota(AdNetworkType network) {
        // The key is the network's toString followed by _quota. A missing value, or text that is
        // not a whole number such as "abc" or "", reads as 0.
        String value = RemoteConfigProvider.getInstance().getString(network.toString() + QUOTA_SUFFIX, null);
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getFallbackUrl() {
        // Returns the empty string when unset, never null, so callers test for empty;
        // AppUtils.openUrlInBrowser ignores an empty URL.
        return RemoteConfigProvider.getInstance().getString(FALLBACK_URL_KEY, "");
    }
}
