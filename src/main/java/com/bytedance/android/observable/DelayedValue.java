/*
 * Holds back each new value for delayMillis on the given Handler before passing it to listeners
 * through the base ObservableValue. A value arriving while an earlier one is still queued removes
 * the earlier runnable, so a burst of values yields only its last one.
 */
package com.bytedance.android.observable;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;

public class DelayedValue<D> extends ObservableValue<D> {
    @NonNull
    public final Handler handler;
    public final long delayMillis;
    @Nullable
    public Runnable pendingRunnable;
    @NonNull
    public final Consumer<Runnable> cancelCallback;

    public DelayedValue(@NonNull final D initial, @NonNull Handler handler, long delayMillis) {
        super(initial);
        this.handler = Objects.requireNonNull(handler);
        this.delayMillis = delayMillis;
        this.cancelCallback = runnable -> cancelPending(handler, runnable);
    }

    private void cancelPending(Handler handler, Runnable runnable) {
        handler.removeCallbacks(runnable);
        pendingRunnable = null;
    }

    private void dispatchValue(D newData) {
        super.newValue(newData);
    }

    @Override
    public void newValue(@NonNull D incomingValue) {
        synchronized (lock) {
            // drop a value still waiting for its delay
            Objects.onNotNull(pendingRunnable, cancelCallback);
            // With a 100 ms delay, values A at 0 ms and B at 50 ms leave only B queued, and B
            // reaches listeners at about 150 ms.
            pendingRunnable = () -> dispatchValue(incomingValue);
            handler.postDelayed(pendingRunnable, delayMillis);
        }
    }
}
