/*
 * WebChromeClient for the ad's web views. It supplies a fallback video poster, routes new-window
 * requests into the controller's click-through view, and hands file chooser requests to an
 * optional FileChooserHandler. The handler is a public mutable field set after construction;
 * without it, file choosing is declined.
 */
package com.bytedance.android.hyprmxcontrol;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;
import app.webview.navbar.ClosableNavWebView;
import com.draratix.android.sdk.activity.DraraTixBaseViewController;
import com.draratix.android.sdk.utility.DraraTixLog;

public final class VideoWebChromeClient extends WebChromeClient {
    /**
     * Null until assigned; onShowFileChooser reads it at call time, so assigning it later takes
     * effect for the next request.
     */
    public FileChooserHandler fileChooserHandler;
    public final DraraTixBaseViewController baseViewController;

    public interface FileChooserHandler {
        /**
         * The result is returned straight from onShowFileChooser, where true means the callback
         * will be invoked later.
         */
        boolean onShowFileChooser2(ValueCallback<Uri[]> valueCallback);
    }

    public VideoWebChromeClient(DraraTixBaseViewController draraTixBaseViewController) {
        super();
        Intrinsics.checkNotNullParameter(draraTixBaseViewController, "baseViewController");
        this.baseViewController = draraTixBaseViewController;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        Bitmap defaultVideoPoster = super.getDefaultVideoPoster();
        // A null default poster is replaced by a blank 10x10 ARGB_8888 bitmap, so null is never
        // returned.
        if (defaultVideoPoster == null) {
            Bitmap createBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
            Intrinsics.checkNotNullExpressionValue(createBitmap, "Bitmap.createBitmap(10, … Bitmap.Config.ARGB_8888)");
            return createBitmap;
        }
        return defaultVideoPoster;
    }

    @Override
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(message, "resultMsg");
        DraraTixLog.d("onCreateWindow called from DraraTixWebChromeClient");
        // When the controller declines to open a click-through, returning false tells the WebView
        // that no window was created.
        if (!this.baseViewController.openClickThrough()) {
            return false;
        }
        ClosableNavWebView closableNavWebView = this.baseViewController.clickThrough();
        // The message is forwarded only when clickThrough() returns a view; true is returned either way.
        if (closableNavWebView != null) {
            closableNavWebView.setWebViewTransport(message);
        }
        return true;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        Intrinsics.checkNotNullParameter(valueCallback, "filePathCallback");
        Intrinsics.checkNotNullParameter(fileChooserParams, "fileChooserParams");
        FileChooserHandler fileChooserHandler = this.fileChooserHandler;
        // Without a handler the request is declined with false.
        return fileChooserHandler != null && fileChooserHandler.onShowFileChooser2(valueCallback);
    }
}
