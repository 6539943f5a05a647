/*
 * WebViewClient for the controller's web area. Resource loads, page finishes and intercepted
 * requests are reported to CreativeInfoManager under one fixed tag, and a load error hides the web
 * area and notifies the controller. Each interception override returns whatever
 * CreativeInfoManager gives back for the default response, so that result is what the WebView
 * uses.
 */
package com.bytedance.android.hyprmxcontrol;

import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.internal.Intrinsics;
import com.draratix.android.sdk.activity.DraraTixVastViewController;
import com.draratix.android.sdk.utility.DraraTixLog;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;

public final class VastWebViewClient extends WebViewClient {
    public final DraraTixVastViewController controller;

    public VastWebViewClient(DraraTixVastViewController draraTixVastViewController) {
        this.controller = draraTixVastViewController;
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
        CreativeInfoManager.onResourceLoaded("com.chartboost", webView, url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        CreativeInfoManager.onWebViewPageFinished("com.chartboost", webView, url);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // These checks throw on a null argument before anything is logged or hidden.
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(failingUrl, "failingUrl");
        super.onReceivedError(webView, errorCode, description, failingUrl);
        // The error code and description are logged on one line, and the failing URL on the next.
        DraraTixLog.d("ERROR: " + errorCode + ' ' + description);
        DraraTixLog.d("ERROR: " + failingUrl);
        // The view is hidden and takes no layout space before onWebAreaFailed runs.
        this.controller.webArea().setVisibility(View.GONE);
        this.controller.onWebAreaFailed();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // This is the request-object form of the hook, so headers are available; the default
        // implementation returns null, and that is what the manager receives.
        return CreativeInfoManager.onWebViewResponseWithHeaders("com.chartboost", webView, webResourceRequest, super.shouldInterceptRequest(webView, webResourceRequest));
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // String-URL form of the same hook: the manager gets only the URL, with no request
        // headers.
        return CreativeInfoManager.onWebViewResponse("com.chartboost", url, super.shouldInterceptRequest(webView, url));
    }
}
