/*
 * Bundles what the required-information screen uses: the result listener, the image cache,
 * platform data, preloaded VAST data, UI components and the list of required fields. The
 * constructor runs a Kotlin null check on every argument before it assigns anything, so a built
 * object never has a null field. The fields are final and public, and callers read them directly.
 */
package com.bytedance.android.hyprmxcontrol;

import com.bytedance.android.adconfig2.RequiredInfo;
import com.bytedance.android.adconfig2.UiComponents;
import com.bytedance.android.common.ImageCacheManager2;
import kotlin.jvm.internal.Intrinsics;
import com.bytedance.android.parameters.PreloadedVastData;
import com.bytedance.android.parameters.PlatformData;
import com.bytedance.android.presentation.ActivityResultListener;
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity;

import java.util.List;

public final class RequiredInformationComponents {
    public final ActivityResultListener resultListener;
    public final ImageCacheManager2 imageCacheManager;
    public final PlatformData platformData;
    public final PreloadedVastData preloadedVastData;
    public final UiComponents uiComponents;
    public final List<RequiredInfo> requiredInformation;
    public RequiredInformationComponents(DraraTixRequiredInformationActivity draraTixRequiredInformationActivity, ActivityResultListener activityResultListener, ImageCacheManager2 imageCacheManager, PlatformData platformData, PreloadedVastData preloadedVastData, UiComponents uiComponents, List<? extends RequiredInfo> requiredInformation) {
        // The activity is only checked for null; it is not stored.
        Intrinsics.checkParameterIsNotNull(draraTixRequiredInformationActivity, "activity");
        Intrinsics.checkParameterIsNotNull(activityResultListener, "activityResultListener");
        Intrinsics.checkParameterIsNotNull(imageCacheManager, "imageCacheManager");
        Intrinsics.checkParameterIsNotNull(platformData, "platformData");
        Intrinsics.checkParameterIsNotNull(preloadedVastData, "preloadedVastData");
        Intrinsics.checkParameterIsNotNull(uiComponents, "uiComponents");
        Intrinsics.checkParameterIsNotNull(requiredInformation, "requiredInformation");
        this.resultListener = activityResultListener;
        this.imageCacheManager = imageCacheManager;
        this.platformData = platformData;
        this.preloadedVastData = preloadedVastData;
        this.uiComponents = uiComponents;
        // The cast changes only the static type. The field refers to the caller's own list object,
        // so changes made through either reference are seen by both.
        this.requiredInformation = (List<RequiredInfo>) requiredInformation;
    }
}
