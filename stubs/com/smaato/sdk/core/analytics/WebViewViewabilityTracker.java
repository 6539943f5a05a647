// Stand-in for the Smaato SDK's viewability tracker of a WebView ad.
package com.smaato.sdk.core.analytics;

import android.webkit.WebView;

public interface WebViewViewabilityTracker extends ViewabilityTracker {
    void registerAdView(WebView adView);

    void updateAdView(WebView adView);
}
