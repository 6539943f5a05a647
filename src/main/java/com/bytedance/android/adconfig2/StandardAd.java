/*
 * Holds the common settings parsed for an ad and answers each Ad2 getter from its own fields;
 * Ad2's parser builds one for each ad and may wrap it in a PreloadedAd or AdWrapper.
 */
package com.bytedance.android.adconfig2;

import kotlin.jvm.internal.Intrinsics;

public final class StandardAd implements Ad2 {
    public final String adId;
    public final String type;
    public final String catalogFrameUrl;
    public final String rewardToken;
    public final boolean showCloseButton;
    /**
     * Defaults to 8 in Ad2's parser when the JSON gives none; Ad2's parser also uses it as the
     * fallback page-ready timeout for PreloadedAd.
     */
    public final int initiationTimeout;
    /**
     * Non-null; ANY when the JSON key is missing or unrecognised.
     */
    public final Orientation allowedOrientation;
    /**
     * Defaults to 1200 in Ad2's parser.
     */
    public final int webviewTimeout;
    public final CancellationDialog cancellationDialog;
    public final String userAgent;

    /**
     * Only id, type and allowedOrientation are checked for null; catalogFrameUrl, rewardToken,
     * userAgent and cancellationDialog are stored as given, the dialog being null when its JSON
     * could not be parsed.
     */
    public StandardAd(String id, String title, String description, String type, String catalogFrameUrl, String rewardToken, boolean showCloseButton, int initiationTimeout, Orientation allowedOrientation, int webviewTimeout, CancellationDialog cancellationDialog, String userAgent) {
        super();
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(allowedOrientation, "allowedOrientation");
        this.adId = id;
        this.type = type;
        this.catalogFrameUrl = catalogFrameUrl;
        this.rewardToken = rewardToken;
        this.showCloseButton = showCloseButton;
        this.initiationTimeout = initiationTimeout;
        this.allowedOrientation = allowedOrientation;
        this.webviewTimeout = webviewTimeout;
        this.cancellationDialog = cancellationDialog;
        this.userAgent = userAgent;
    }

    @Override
    public int getInitiationTimeout() {
        return this.initiationTimeout;
    }

    @Override
    public Orientation getAllowedOrientation() {
        return this.allowedOrientation;
    }

    @Override
    public String getCatalogFrameUrl() {
        return this.catalogFrameUrl;
    }

    @Override
    public String getId() {
        return this.adId;
    }

    @Override
    public CancellationDialog getCancellationDialog() {
        return this.cancellationDialog;
    }

    @Override
    public String getType() {
        return this.type;
    }

    @Override
    public String getUserAgent() {
        return this.userAgent;
    }

    @Override
    public int getWebviewTimeout() {
        return this.webviewTimeout;
    }

    @Override
    public String getRewardToken() {
        return this.rewardToken;
    }

    @Override
    public boolean isShowCloseButton() {
        return this.showCloseButton;
    }
}
