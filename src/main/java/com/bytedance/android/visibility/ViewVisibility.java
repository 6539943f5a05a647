/*
 * Decides, on the main thread, whether a view is showing with at least a given fraction of its
 * area on screen. It compares the view's global visible rectangle with its full width times
 * height.
 */
package com.bytedance.android.visibility;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.Threads;
import com.smaato.sdk.core.util.fi.Supplier;

public final class ViewVisibility {

    @MainThread
    public static boolean isViewVisible(@NonNull final View view, final double minimalVisibleRatio) {

        Threads.ensureMainThread();

        final Supplier<Rect> rectFactory = Rect::new;

        if (view.hasWindowFocus() && view.getWidth() > 0 && view.getHeight() > 0 && view.isShown()) {

            final Rect viewRect = rectFactory.get();

            if (view.getGlobalVisibleRect(viewRect)) {

                final int viewVisibleArea = viewRect.width() * viewRect.height();
                final int viewArea = view.getHeight() * view.getWidth();

                // Example: a 100x200 view clipped to 100x150 has 15000 of 20000 pixels visible, so
                // a ratio of 0.75 passes and 0.8 fails.
                return viewVisibleArea >= viewArea * minimalVisibleRatio;
            }
        }

        return false;
    }
}
