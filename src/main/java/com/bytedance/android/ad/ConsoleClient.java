/*
 * Routes every JavaScript console message from a WebView to the engine's handleJsError, whatever
 * its level.
 */
package com.bytedance.android.ad;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import kotlin.jvm.internal.Intrinsics;

public final class ConsoleClient extends WebChromeClient {
    public final WebViewEngine engine;

    public ConsoleClient(WebViewEngine webViewEngine) {
        this.engine = webViewEngine;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Intrinsics.checkNotNullParameter(consoleMessage, "consoleMessage");
        String message = consoleMessage.message();
        Intrinsics.checkNotNullExpressionValue(message, "consoleMessage.message()");
        this.engine.handleJsError(message);
        // Returning true tells the WebView the message was handled.
        return true;
    }
}
