/*
 * Adopts an existing WebView, turning JavaScript on if it is off, then applies the shared base
 * configuration.
 */
package com.bytedance.android.webview2;

import android.annotation.SuppressLint;
import android.webkit.WebView;

public class JsWebView extends JsWebViewBase {
    @SuppressLint({"SetJavaScriptEnabled"})
    public JsWebView(WebView webView) {
        if (!(webView == null || webView.getSettings().getJavaScriptEnabled())) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
        configureWebView(webView);
    }
}
