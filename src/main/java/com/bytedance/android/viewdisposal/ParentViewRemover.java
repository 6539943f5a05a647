package com.bytedance.android.viewdisposal;

import android.view.View;

import com.smaato.sdk.util.Disposable;
import com.smaato.sdk.view.Views;

/**
 * Simple Disposable that, on {@link Disposable#dispose()}, removes a given view from a parent view of a given type.
 *
 */
public final class ParentViewRemover implements Disposable {

    public final Views.b views;

    public final View view;

    /**
     * Constructor.
     *
     * @param views type of the parent that we know how to remove child views
     * @param view  the child
     */
    public ParentViewRemover(final Views.b views,
                             final View view) {
        this.views = views;
        this.view = view;
    }

    @Override
    public final void dispose() {
        // Passes the stored view to views.b. This class keeps no record of having run, so each
        // dispose call repeats it.
        views.b(view);
    }
}
