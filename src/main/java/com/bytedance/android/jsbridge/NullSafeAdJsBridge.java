/*
 * Forwards each bridge call from a WebView page's script to a replaceable AdJsBridge delegate, and
 * drops the call when no delegate is set. Every method is marked @JavascriptInterface, so once
 * this object is added to a WebView the page can call it by name. Methods that take strings check
 * the argument for null and throw before the delegate is looked up. Each method reads the delegate
 * field once into a local, so a setDelegate(null) from another thread between the check and the
 * call cannot cause a null dereference.
 */
package com.bytedance.android.jsbridge;

import android.webkit.JavascriptInterface;

import kotlin.jvm.internal.Intrinsics;

public final class NullSafeAdJsBridge implements AdJsBridge {
    /**
     * Null is allowed and means calls are discarded; because the field is public, it can be
     * changed through setDelegate or by direct assignment.
     */
    public AdJsBridge delegate;

    public NullSafeAdJsBridge(AdJsBridge adJsBridge) {
        delegate = adJsBridge;
    }

    /**
     * Calls dropped while the delegate was null are not replayed when a new delegate is set.
     */
    public final void setDelegate(AdJsBridge adJsBridge) {
        delegate = adJsBridge;
    }

    /**
     * Like every annotated method here, this runs on the WebView's JavaScript bridge thread rather
     * than the main thread, so the delegate is called on that thread too.
     */
    @JavascriptInterface
    @Override
    public void abort(String context) {
        // A null from the page throws here even when no delegate is set, because the check runs
        // before the lookup.
        Intrinsics.checkNotNullParameter(context, "context");
        AdJsBridge adJsBridge = delegate;
        if (adJsBridge == null) {
            return;
        }
        adJsBridge.abort(context);
    }

    @JavascriptInterface
    @Override
    public void adDidComplete() {
        AdJsBridge adJsBridge = delegate;
        if (adJsBridge == null) {
            return;
        }
        adJsBridge.adDidComplete();
    }

    @JavascriptInterface
    @Override
    public void closeAd() {
        AdJsBridge adJsBridge = delegate;
        if (adJsBridge == null) {
            return;
        }
        adJsBridge.closeAd();
    }

    @JavascriptInterface
    @Override
    public void endOMSession() {
        AdJsBridge adJsBridge = delegate;
        if (adJsBridge == null) {
            return;
        }
        adJsBridge.endOMSession();
    }

    @JavascriptInterface
    @Override
    public void pageReady() {
        AdJsBridge adJsBridge = delegate;
        if (adJsBridge == null) {
            return;
        }
        adJsBridge.pageReady();
    }

    @JavascriptInterface
    @Override
    public void payoutComplete() {
        AdJsBridge adJsBridge = delegate;
        if (adJsBridge == null) {
            return;
        }
        adJsBridge.payoutComplete();
    }

    @JavascriptInterface
    @Override
    public void presentDialog(String presentDialogJsonString) {
        Intrinsics.checkNotNullParameter(presentDialogJsonString, "presentDialogJsonString");
        AdJsBridge adJsBridge = delegate;
        if (adJsBridge == null) {
            return;
        }
        adJsBridge.presentDialog(presentDialogJsonString);
    }

    @JavascriptInterface
    @Override
    public void setClosable(boolean closable) {
        AdJsBridge adJsBridge = delegate;
        if (adJsBridge == null) {
            return;
        }
        adJsBridge.setClosable(closable);
    }

    @JavascriptInterface
    @Override
    public void setRecoveryPostParameters(String params) {
        Intrinsics.checkNotNullParameter(params, "params");
        AdJsBridge adJsBridge = delegate;
        if (adJsBridge == null) {
            return;
        }
        adJsBridge.setRecoveryPostParameters(params);
    }

    @JavascriptInterface
    @Override
    public void setTrampoline(String trampoline) {
        Intrinsics.checkNotNullParameter(trampoline, "trampoline");
        AdJsBridge adJsBridge = delegate;
        if (adJsBridge == null) {
            return;
        }
        adJsBridge.setTrampoline(trampoline);
    }

    @JavascriptInterface
    @Override
    public void startOMSession(String sessionData) {
        Intrinsics.checkNotNullParameter(sessionData, "sessionData");
        AdJsBridge adJsBridge = delegate;
        if (adJsBridge == null) {
            return;
        }
        adJsBridge.startOMSession(sessionData);
    }

    @JavascriptInterface
    @Override
    public void startWebtraffic(String webTrafficJsonString) {
        Intrinsics.checkNotNullParameter(webTrafficJsonString, "webTrafficJsonString");
        AdJsBridge adJsBridge = delegate;
        if (adJsBridge == null) {
            return;
        }
        adJsBridge.startWebtraffic(webTrafficJsonString);
    }
}
