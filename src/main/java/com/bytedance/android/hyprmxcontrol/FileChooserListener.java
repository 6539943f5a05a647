/*
 * Passes a web page's file chooser request to the full-screen web view controller, together with
 * the callback that receives the chosen file URIs. The boolean result comes straight from the
 * controller's static openFileChooser. A null callback is rejected before the controller is
 * reached.
 */
package com.bytedance.android.hyprmxcontrol;

import android.net.Uri;
import android.webkit.ValueCallback;

import kotlin.jvm.internal.Intrinsics;
import com.draratix.android.sdk.activity.DraraTixBaseFullScreenWebViewController;

public final class FileChooserListener implements VideoWebChromeClient.FileChooserHandler {
    public final DraraTixBaseFullScreenWebViewController controller;

    public FileChooserListener(DraraTixBaseFullScreenWebViewController draraTixBaseFullScreenWebViewController) {
        this.controller = draraTixBaseFullScreenWebViewController;
    }

    @Override
    public boolean onShowFileChooser2(ValueCallback<Uri[]> valueCallback) {
        Intrinsics.checkParameterIsNotNull(valueCallback, "filePathCallback");
        return DraraTixBaseFullScreenWebViewController.openFileChooser(this.controller, valueCallback);
    }
}
