/*
 * Wraps an existing Ad2 to add display settings. Each Ad2 getter here forwards to the wrapped ad,
 * while the enabled and skippable flags, the web-traffic header and the footer are kept beside it
 * as public final fields for callers to read directly.
 */
package com.bytedance.android.adconfig2;

import com.bytedance.android.footer.FooterUIModel;
import kotlin.jvm.internal.Intrinsics;
import com.bytedance.android.webtraffic.WebTrafficHeader;

public final class AdWrapper implements Ad2 {
    public final Ad2 ad;
    public final boolean enabled;
    public final boolean skippable;
    public final WebTrafficHeader webTrafficHeader;
    public final FooterUIModel footer;

    /**
     * Throws for a null ad, header or footer before any field is set; the two flags are primitives
     * and need no check.
     */
    public AdWrapper(Ad2 ad2, boolean enabled2, boolean skippable2, WebTrafficHeader webTrafficHeader2, FooterUIModel footer2) {
        Intrinsics.checkParameterIsNotNull(ad2, "ad");
        Intrinsics.checkParameterIsNotNull(webTrafficHeader2, "webTrafficHeader");
        Intrinsics.checkParameterIsNotNull(footer2, "footer");
        this.ad = ad2;
        this.enabled = enabled2;
        this.skippable = skippable2;
        this.webTrafficHeader = webTrafficHeader2;
        this.footer = footer2;
    }

    /**
     * The forwarding getters hold no copy of the wrapped ad's values, so each call returns
     * whatever the wrapped ad returns at that moment.
     */
    @Override
    public String getUserAgent() {
        return this.ad.getUserAgent();
    }

    @Override
    public int getInitiationTimeout() {
        return this.ad.getInitiationTimeout();
    }

    @Override
    public String getCatalogFrameUrl() {
        return this.ad.getCatalogFrameUrl();
    }

    @Override
    public Orientation getAllowedOrientation() {
        return this.ad.getAllowedOrientation();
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

    @Override
    public String getId() {
        return this.ad.getId();
    }

    @Override
    public String getType() {
        return this.ad.getType();
    }

    @Override
    public CancellationDialog getCancellationDialog() {
        return this.ad.getCancellationDialog();
    }
}
