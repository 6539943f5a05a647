package com.bytedance.android.viewdisposal;

import android.view.View;

import com.smaato.sdk.util.Disposable;
import com.smaato.sdk.view.Views;

/**
 * Simple Disposable that, on {@link Disposable#dispose()}, removes a given view from a parent view of a given type.
 *
 */
public final class ViewRemover implements Disposable {

    /**
     * Both fields are fixed at construction, so every dispose call passes the same view to the
     * same views object.
     */
    public final Views.a views;
    public final View view;

    /**
     * Constructor.
     *
     * @param views - parent that removes the view
     * @param view  - view to remove
     */
    public ViewRemover(final Views.a views, final View view) {
        this.views = views;
        this.view = view;
    }

    @Override
    public final void dispose() {
        views.b(view);
    }
}
