/*
 * Value holder passed around as a ScreenListener, carrying the result listener and UI components
 * for a screen; it has no behaviour beyond construction.
 */
package com.bytedance.android.hyprmxcontrol;

import com.bytedance.android.adconfig2.UiComponents;
import kotlin.jvm.internal.Intrinsics;
import com.bytedance.android.presentation.ActivityResultListener;

/**
 * Holds the two values given at construction, each passed through Intrinsics.checkNotNullParameter first.
 */
public final class ViewDependenciesImpl implements ScreenListener {
    /**
     * Public final fields: readers take them directly, and they cannot be reassigned after the
     * constructor.
     */
    public final ActivityResultListener activityResultListener;
    public final UiComponents uiComponents;

    public ViewDependenciesImpl(ActivityResultListener activityResultListener2, UiComponents uiComponents2) {
        Intrinsics.checkNotNullParameter(activityResultListener2, "activityResultListener");
        Intrinsics.checkNotNullParameter(uiComponents2, "uiComponents");
        this.activityResultListener = activityResultListener2;
        this.uiComponents = uiComponents2;
    }
}
