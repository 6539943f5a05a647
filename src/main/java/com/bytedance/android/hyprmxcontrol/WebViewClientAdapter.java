/*
 * Routes WebView page events to the full-screen web view controller. When a page finishes, it
 * asserts it is on the main thread, marks a pending load as done and tells the controller's page
 * load listener. A received error reports a failed load to the controller, and a lost render
 * process hides the click-through. Page starts and URL override decisions go to the static helpers
 * in OmSdkHelper.WebViewListener.Helpers.
 */
package com.bytedance.android.hyprmxcontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;
import com.draratix.android.sdk.activity.DraraTixBaseFullScreenWebViewController;
import com.draratix.android.sdk.utility.DraraTixLog;

public final class WebViewClientAdapter implements OmSdkHelper.WebViewListener {
    public final DraraTixBaseFullScreenWebViewController controller;

    @Override
    public void onPageFinished(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        // The controller's load state is read and changed just below, and this assertion ties that
        // work to the main thread.
        this.controller.threadAssert().runningOnMainThread();
        DraraTixLog.d("onPageFinished for url - " + url);
        // A finish with no pending load, such as a later navigation, leaves the load state as it
        // is.
        if (this.controller.isPageLoadPending()) {
            this.controller.markPageLoaded();
        }
        DraraTixBaseFullScreenWebViewController.PageLoadListener pageListener = this.controller.pageLoadListener;
        // With no page load listener set, the finish is only logged and recorded.
        if (pageListener != null) {
            pageListener.onPageFinished(url, false);
        }
    }

    public WebViewClientAdapter(DraraTixBaseFullScreenWebViewController draraTixBaseFullScreenWebViewController) {
        this.controller = draraTixBaseFullScreenWebViewController;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(description, "description");
        Intrinsics.checkParameterIsNotNull(failingUrl, "failingUrl");
        DraraTixLog.e("onReceivedError called with description - " + description + " for url - " + failingUrl);
        // Every received error counts as a failed page load, whatever its errorCode.
        this.controller.onPageLoadFailed(true);
    }

    @Override
    public void onRenderProcessGone(WebView view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The WebView argument is only checked for null; the controller's click-through is hidden
        // whichever view lost its renderer.
        this.controller.hideClickThrough(false);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(url, "url");
        DraraTixLog.d("onPageStarted for url: " + url);
        Context context = view.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
        OmSdkHelper.WebViewListener.Helpers.handlePageStarted(context, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(url, "url");
        // The helper's answer is returned unchanged.
        return OmSdkHelper.WebViewListener.Helpers.shouldOverrideUrlLoading(this, view, url);
    }
}
