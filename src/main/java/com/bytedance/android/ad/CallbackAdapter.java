package com.bytedance.android.ad;

import android.webkit.ValueCallback;

import com.bytedance.android.functional.l;
import com.bytedance.android.g8.j;

/**
 * Adapts a WebView ValueCallback to a one-argument function. The function's result is checked and
 * then dropped.
 */
public final class CallbackAdapter implements ValueCallback {
    public final l function;

    public CallbackAdapter(l function) {
        this.function = function;
    }

    @Override
    public final void onReceiveValue(Object value) {
        j.b(this.function.invoke(value), "invoke(...)");
    }
}
