/*
 * Runs a callback with itself before every draw of a view until disposed, and disposes itself when
 * the view detaches. It registers no listener on its own, so the caller adds it as pre-draw and
 * attach-state listener; dispose removes it from both.
 */
package com.bytedance.android.viewdisposal;

import android.view.View;
import android.view.ViewTreeObserver;

import com.smaato.sdk.util.Consumer;
import com.smaato.sdk.util.Disposable;

public final class PreDrawDisposable implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener, Disposable {
    public final View view;
    public final Consumer<Disposable> callback;
    public ViewTreeObserver observer;

    public PreDrawDisposable(View view, Consumer<Disposable> callback) {
        this.view = view;
        this.callback = callback;
        observer = view.getViewTreeObserver();
    }

    @Override
    public final void dispose() {
        if (observer == null) {
            return;
        }
        // a dead observer can no longer be used, so fall back to the view's current one
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        } else {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        view.removeOnAttachStateChangeListener(this);
    }

    @Override
    public final boolean onPreDraw() {
        callback.accept(this);
        // Returning true lets the pending draw go ahead.
        return true;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        // Kept current because reattaching can give the view a new ViewTreeObserver, which dispose
        // must use.
        observer = view.getViewTreeObserver();
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        dispose();
    }
}
