package com.bytedance.android.ad;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.bytedance.android.g8.j;

public final class ConsoleClient extends WebChromeClient {
    public final WebViewEngine engine;

    public ConsoleClient(WebViewEngine webViewEngine) {
        this.engine = webViewEngine;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        j.f(consoleMessage, "consoleMessage");
        WebViewEngine webViewEngine = this.engine;
        String message = consoleMessage.message();
        j.b(message, "consoleMessage.message()");
        webViewEngine.handleConsoleMessage(message);
        return true;
    }
}
