/*
 * Decorates another Ad2 with a preload player URL and a page-ready timeout, forwarding every Ad2
 * getter unchanged to the wrapped ad. Ad2's parser creates one for "mraid" ads around the
 * StandardAd it built.
 */
package com.bytedance.android.adconfig2;

import kotlin.jvm.internal.Intrinsics;

public final class PreloadedAd implements Ad2 {
    public final Ad2 ad;
    /**
     * Set by Ad2's parser from "preloaded_mraid_page_ready_timeout", falling back to the ad's
     * initiation timeout.
     */
    public final int preloadTimeout;
    /**
     * Not final, so it can be replaced after construction; Ad2's parser passes no fallback URL
     * when it obtains it.
     */
    public String preloadPlayerUrl;

    public PreloadedAd(Ad2 ad, int preloadTimeout, String preloadPlayerUrl) {
        super();
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        this.ad = ad;
        this.preloadTimeout = preloadTimeout;
        this.preloadPlayerUrl = preloadPlayerUrl;
    }

    @Override
    public int getInitiationTimeout() {
        return this.ad.getInitiationTimeout();
    }

    @Override
    public Orientation getAllowedOrientation() {
        return this.ad.getAllowedOrientation();
    }

    @Override
    public String getCatalogFrameUrl() {
        return this.ad.getCatalogFrameUrl();
    }

    @Override
    public String getId() {
        return this.ad.getId();
    }

    @Override
    public CancellationDialog getCancellationDialog() {
        return this.ad.getCancellationDialog();
    }

    @Override
    public String getType() {
        return this.ad.getType();
    }

    @Override
    public String getUserAgent() {
        return this.ad.getUserAgent();
    }

    @Override
    public int getWebviewTimeout() {
        return this.ad.getWebviewTimeout();
    }

    @Override
    public String getRewardToken() {
        return this.ad.getRewardToken();
    }

    @Override
    public boolean isShowCloseButton() {
        return this.ad.isShowCloseButton();
    }
}
