/*
 * Turns a layout holding a WebView and a close button into the view that WebViewPresenter drives.
 * The constructor configures the WebView and wires the close button to the presenter's
 * hideWebView. loadUrl records whether history should be dropped, and ClearHistoryWebViewClient
 * clears it when the next page finishes. A presenter must be set before the close button is
 * tapped.
 */
package com.bytedance.android.webview;

import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;
import com.draratix.android.R;
import com.draratix.android.sdk.utility.DraraTixLog;
import com.draratix.android.sdk.webview.CloseableWebViewContract;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.partials.ChartboostNetworkBridge;
import com.safedk.android.utils.Logger;

public final class CloseableWebView implements CloseableWebViewContract.View {

    /**
     * Null until setPresenter runs; WebViewPresenter's constructor makes that call.
     */
    public CloseableWebViewContract.Presenter presenter;
    public final WebView webView;
    public final LinearLayout container;
    /**
     * Set by loadUrl or WebViewPresenter.hideWebView. The first page-finished callback after that
     * reads it and resets it.
     */
    public boolean clearHistoryPending;

    /**
     * With setupForClose true, history is cleared once this page finishes. The loaded URL then
     * becomes the oldest back entry.
     */
    public void loadUrl(String url, boolean setupForClose) {
        Intrinsics.checkNotNullParameter(url, "url");
        this.clearHistoryPending = setupForClose;
        ChartboostNetworkBridge.webviewLoadUrl(this.webView, url);
    }

    @Override
    public void setPresenter(Object presenter) {
        // Throws ClassCastException unless the argument is a Presenter.
        CloseableWebViewContract.Presenter webViewPresenter = (CloseableWebViewContract.Presenter) presenter;
        // A null argument passes the cast but is rejected by this check.
        Intrinsics.checkNotNullParameter(webViewPresenter, "<set-?>");
        this.presenter = webViewPresenter;
    }

    /**
     * The container must hold views with ids draratix_webview and draratix_close_button, and the close
     * button must be an ImageView.
     */
    public CloseableWebView(LinearLayout webViewContainer) {
        Intrinsics.checkNotNullParameter(webViewContainer, "webViewContainer");
        this.container = webViewContainer;
        View findViewById = webViewContainer.findViewById(R.id.draratix_webview);
        Intrinsics.checkNotNullExpressionValue(findViewById, "webViewContainer.findViewById(R.id.draratix_webview)");
        this.webView = (WebView) findViewById;
        WebSettings settings = this.webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "webView.settings");
        // Overview mode together with a wide viewport zooms pages out to fit the screen width.
        settings.setLoadWithOverviewMode(true);
        WebSettings settings2 = this.webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings2, "webView.settings");
        settings2.setUseWideViewPort(true);
        WebSettings settings3 = this.webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings3, "webView.settings");
        // JavaScript and DOM storage are enabled for every page this view loads.
        settings3.setJavaScriptEnabled(true);
        WebSettings settings4 = this.webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings4, "webView.settings");
        settings4.setDomStorageEnabled(true);
        // Installing this client is what makes clearHistoryPending take effect when a page
        // finishes.
        this.webView.setWebViewClient(new ClearHistoryWebViewClient());
        ((ImageView) webViewContainer.findViewById(R.id.draratix_close_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Hands the outer instance to the static handler.
                CloseableWebView.onCloseClicked(CloseableWebView.this, view);
            }
        });
    }

    /**
     * With no presenter set, this never returns normally. The presenter is cast to
     * WebViewPresenter, so other Presenter types fail here.
     */
    public static final void onCloseClicked(CloseableWebView closeableWebView, View view) {
        DraraTixLog.d("Closing new window.");
        CloseableWebViewContract.Presenter presenter = closeableWebView.presenter;
        // throwUninitializedPropertyAccessException always throws, so the following throw null is
        // not reached.
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
        ((WebViewPresenter) presenter).hideWebView();
    }

    /**
     * Reports resource loads, finished pages and intercepted responses to CreativeInfoManager, and
     * carries out the deferred history clear.
     */
    public final class ClearHistoryWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Each hook reports under the same key string, after or around the default
            // WebViewClient behaviour.
            CreativeInfoManager.onResourceLoaded("com.chartboost", view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.d("Chartboost|SafeDK: Execution> Lcom/bytedance/android/e/b$a;->onPageFinished(Landroid/webkit/WebView;Ljava/lang/String;)V");
            CreativeInfoManager.onWebViewPageFinished("com.chartboost", view, url);
            // The base onPageFinished is called from handlePageFinished, not here.
            handlePageFinished(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // The default client's response goes through CreativeInfoManager, and whatever it
            // returns is what the WebView receives.
            return CreativeInfoManager.onWebViewResponseWithHeaders("com.chartboost", view, request, super.shouldInterceptRequest(view, request));
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // This older String-URL overload is handled the same way as the request-based one.
            return CreativeInfoManager.onWebViewResponse("com.chartboost", url, super.shouldInterceptRequest(view, url));
        }

        public ClearHistoryWebViewClient() {
        }

        // Drops the history once the page requested with clearHistoryPending has finished loading.
        public void handlePageFinished(WebView webView, String url) {

            Intrinsics.checkNotNullParameter(webView, "view");
            Intrinsics.checkNotNullParameter(url, "url");
            CloseableWebView closeableWebView = CloseableWebView.this;
            // Clearing here rather than at load time keeps the finished page as the only entry.
            // For example, after hideWebView loads about:blank, earlier pages are gone and
            // canGoBack returns false.
            if (closeableWebView.clearHistoryPending) {
                closeableWebView.clearHistoryPending = false;
                closeableWebView.webView.clearHistory();
            }
            super.onPageFinished(webView, url);
        }
    }
}
