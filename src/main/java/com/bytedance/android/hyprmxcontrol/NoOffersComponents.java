/*
 * Holds the result listener and UI components for the no-offers screen. The constructor rejects a
 * null for any of its three arguments before it stores a field.
 */
package com.bytedance.android.hyprmxcontrol;

import com.bytedance.android.adconfig2.UiComponents;
import kotlin.jvm.internal.Intrinsics;
import com.bytedance.android.presentation.ActivityResultListener;
import com.draratix.android.sdk.activity.DraraTixNoOffersActivity;

public final class NoOffersComponents {
    public final ActivityResultListener resultListener;
    public final UiComponents uiComponents;

    public NoOffersComponents(DraraTixNoOffersActivity draraTixNoOffersActivity, ActivityResultListener activityResultListener, UiComponents uIComponents) {
        // The activity is only checked for null; it is not kept.
        Intrinsics.checkParameterIsNotNull(draraTixNoOffersActivity, "activity");
        Intrinsics.checkParameterIsNotNull(activityResultListener, "activityResultListener");
        Intrinsics.checkParameterIsNotNull(uIComponents, "uiComponents");
        this.resultListener = activityResultListener;
        this.uiComponents = uIComponents;
    }
}
