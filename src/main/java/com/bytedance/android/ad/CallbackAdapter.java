/*
 * Adapts a Kotlin one-argument function to the WebView ValueCallback interface: each received
 * value is passed to the function, and a null result makes the check throw.
 */
package com.bytedance.android.ad;

import android.webkit.ValueCallback;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackAdapter implements ValueCallback {
    public final Function1 function;

    public CallbackAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final void onReceiveValue(Object value) {
        Intrinsics.checkNotNullExpressionValue(this.function.invoke(value), "invoke(...)");
    }
}
