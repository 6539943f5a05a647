/*
 * Stateless four-argument function that wraps an existing web view in a new ClosableNavWebView on
 * each call. INSTANCE is the default that AdModuleImpl uses when bit 32768 of its mask is set.
 */
package com.bytedance.android.ad;

import android.app.Activity;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.bytedance.android.hyprmxcontrol.OmSdkHelper;
import com.draratix.android.sdk.activity.DraraTixBaseViewController;

import app.webview.navbar.ClosableNavWebView;
import app.sdk.core.internal.webview.BaseWebView;

public final class WebViewFactory extends Lambda implements Function4 {
    public static final WebViewFactory INSTANCE = new WebViewFactory();

    public WebViewFactory() {
        // Passing 4 to Lambda records the function's arity, matching Function4.
        super(4);
    }

    @Override
    public Object invoke(Object activityArg, Object baseViewControllerArg, Object webViewArg, Object clientArg) {
        // An argument of the wrong type throws ClassCastException here, before any null check. A
        // null passes the cast and is then rejected by the checks below under its parameter name.
        Activity activity = (Activity) activityArg;
        DraraTixBaseViewController baseViewController = (DraraTixBaseViewController) baseViewControllerArg;
        BaseWebView webView = (BaseWebView) webViewArg;
        OmSdkHelper client = (OmSdkHelper) clientArg;
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(baseViewController, "baseViewController");
        Intrinsics.checkNotNullParameter(webView, "webView");
        Intrinsics.checkNotNullParameter(client, "client");
        return new ClosableNavWebView(activity, baseViewController, webView, client);
    }
}
