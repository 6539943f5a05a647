/*
 * Captures six non-null dependencies at construction. For each required-information activity
 * passed to createPresenter, it builds a new RequiredInformationComponents from that activity and
 * the same captured values. Every call creates a fresh object, but the dependencies are shared
 * among all of them.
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

public final class ViewControllerFactoryImpl implements EventListener {
    public final ActivityResultListener activityResultListener;
    public final ImageCacheManager2 imageCacheManager;
    public final PlatformData platformData;
    public final PreloadedVastData preloadedVastData;
    public final List<RequiredInfo> requiredInformation;
    public final UiComponents uiComponents;

    /**
     * Every parameter is checked first, so a null argument throws before any field is assigned.
     */
    public ViewControllerFactoryImpl(ActivityResultListener activityResultListener2, ImageCacheManager2 imageCacheManager2, PlatformData platformData2, PreloadedVastData preloadedVastData2, UiComponents uiComponents2, List<? extends RequiredInfo> requiredInformation2) {
        Intrinsics.checkNotNullParameter(activityResultListener2, "activityResultListener");
        Intrinsics.checkNotNullParameter(imageCacheManager2, "imageCacheManager");
        Intrinsics.checkNotNullParameter(platformData2, "platformData");
        Intrinsics.checkNotNullParameter(preloadedVastData2, "preloadedVastData");
        Intrinsics.checkNotNullParameter(uiComponents2, "uiComponents");
        Intrinsics.checkNotNullParameter(requiredInformation2, "requiredInformation");
        this.activityResultListener = activityResultListener2;
        this.imageCacheManager = imageCacheManager2;
        this.platformData = platformData2;
        this.preloadedVastData = preloadedVastData2;
        this.uiComponents = uiComponents2;
        // The unchecked cast only changes the static generic type and keeps the same list
        // instance, so later changes the caller makes to that list are seen here and by every
        // presenter created.
        this.requiredInformation = (List<RequiredInfo>) requiredInformation2;
    }

    public RequiredInformationComponents createPresenter(DraraTixRequiredInformationActivity draraTixRequiredInformationActivity) {
        // A null activity throws before any presenter is built.
        Intrinsics.checkNotNullParameter(draraTixRequiredInformationActivity, "activity");
        // Argument order must match the RequiredInformationComponents constructor: the activity
        // first, then the six captured values.
        return new RequiredInformationComponents(draraTixRequiredInformationActivity, this.activityResultListener, this.imageCacheManager, this.platformData, this.preloadedVastData, this.uiComponents, this.requiredInformation);
    }
}
