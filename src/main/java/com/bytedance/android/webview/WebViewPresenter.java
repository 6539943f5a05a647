/*
 * Drives a CloseableWebView. showUrl loads an http or https URL and shows the container,
 * hideWebView blanks and hides it, and handleBack maps a back press to page history or hiding.
 * Each show and hide is reported to the parent presenter. The view must be a CloseableWebView,
 * because the methods cast to it.
 */
package com.bytedance.android.webview;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.draratix.android.sdk.utility.DraraTixLog;
import com.draratix.android.sdk.webview.CloseableWebViewContract;
import com.safedk.android.internal.partials.ChartboostNetworkBridge;

public final class WebViewPresenter implements CloseableWebViewContract.Presenter {

    public final CloseableWebViewContract.View view;
    public final CloseableWebViewContract.ParentPresenter parentPresenter;

    public WebViewPresenter(CloseableWebViewContract.View view, CloseableWebViewContract.ParentPresenter parentPresenter) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parentPresenter, "parentPresenter");
        this.view = view;
        this.parentPresenter = parentPresenter;
        // The presenter registers itself here, so the close button works as soon as this object
        // exists.
        this.view.setPresenter(this);
    }

    public void hideWebView() {
        ((CloseableWebView) this.view).clearHistoryPending = true;
        // Loading about:blank with the flag set blanks the page and drops its history when the
        // blank page finishes.
        ChartboostNetworkBridge.webviewLoadUrl(((CloseableWebView) this.view).webView, "about:blank");
        ((CloseableWebView) this.view).container.setVisibility(View.GONE);
        this.parentPresenter.onWebViewHidden();
    }

    public void showUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        // Any other scheme, such as file:, is logged and ignored with no change of state.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            DraraTixLog.w("URL(" + url + ") does not start with http or https");
            return;
        }
        ((CloseableWebView) this.view).loadUrl(url, true);
        ((CloseableWebView) this.view).container.setVisibility(View.VISIBLE);
        this.parentPresenter.onWebViewShown();
    }

    public boolean handleBack() {
        // 0 is View.VISIBLE. When the container is hidden, the back press is left to the caller.
        if (((CloseableWebView) this.view).container.getVisibility() != 0) {
            return false;
        }
        // Back steps through page history first. On the first page, the URL given to showUrl, it
        // hides the view instead.
        if (((CloseableWebView) this.view).webView.canGoBack()) {
            ((CloseableWebView) this.view).webView.goBack();
            return true;
        }
        hideWebView();
        return true;
    }
}
