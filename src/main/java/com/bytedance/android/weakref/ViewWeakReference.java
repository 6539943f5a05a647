/*
 * Weakly references a View, so the View can still be garbage collected.
 */
package com.bytedance.android.weakref;

import android.view.View;

import java.lang.ref.WeakReference;

public class ViewWeakReference extends WeakReference<View> {
    public ViewWeakReference(View referent) {
        super(referent);
    }
}
