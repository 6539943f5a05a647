/*
 * Weakly references a WebView, so holding this reference does not keep the WebView alive.
 */
package com.bytedance.android.weakref;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewWeakReference extends WeakReference<WebView> {
    public WebViewWeakReference(WebView referent) {
        super(referent);
    }
}
