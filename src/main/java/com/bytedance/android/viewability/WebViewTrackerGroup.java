package com.bytedance.android.viewability;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.analytics.WebViewViewabilityTracker;

import java.util.List;

/**
 * Decorator class for a list of WebViewViewabilityTrackers
 * All operations are invoked in main thread and
 * delegates call to all the trackers in given trackers list
 */
public final class WebViewTrackerGroup extends TrackerGroup<WebViewViewabilityTracker> implements WebViewViewabilityTracker {

    public WebViewTrackerGroup(@NonNull List<WebViewViewabilityTracker> trackers) {
        super(trackers);
    }

    @Override
    public final void registerAdView(@NonNull WebView adView) {
        // The WebView goes to every tracker on the UI thread, the same way as the inherited
        // operations.
        dispatchToTrackers(webViewViewabilityTracker -> webViewViewabilityTracker.registerAdView(adView));
    }

    @Override
    public final void updateAdView(@NonNull WebView adView) {
        // Dispatched the same way as registerAdView.
        dispatchToTrackers(webViewViewabilityTracker -> webViewViewabilityTracker.updateAdView(adView));
    }
}
