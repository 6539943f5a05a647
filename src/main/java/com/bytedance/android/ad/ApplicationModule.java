package com.bytedance.android.ad;

import android.content.Context;

import com.bytedance.android.adconfig2.Ad2;
import com.bytedance.android.adconfig2.RequiredInfo;
import com.bytedance.android.adconfig2.UiComponents;
import com.bytedance.android.analytics.AdProgressTracker;
import com.bytedance.android.analytics.EventController2;
import com.bytedance.android.common.ImageCacheManager2;
import com.bytedance.android.common.ImageErrorContract;
import com.bytedance.android.consent.ConsentController;
import com.bytedance.android.hyprmxcontrol.EventListener;
import com.bytedance.android.hyprmxcontrol.ScreenListener;
import com.bytedance.android.hyprmxcontrol.ViewControllerMarker;
import kotlinx.coroutines.CoroutineScope;
import com.bytedance.android.om.AdHandler;
import kotlinx.coroutines.channels.ReceiveChannel;
import com.bytedance.android.parameters.AdParametersCollector;
import com.bytedance.android.parameters.PlatformData;
import com.bytedance.android.placement.PlacementController;
import com.bytedance.android.preferences.PreferenceController;
import com.bytedance.android.preload.CacheApi;
import com.bytedance.android.preload.MraidController;
import com.bytedance.android.preload.PreloadController;
import com.bytedance.android.presentation.ActivityResultListener;
import com.bytedance.android.trampoline.TrampolineEvent;
import com.bytedance.android.update.Event;
import com.bytedance.android.update.PlacementLoader;
import com.draratix.android.sdk.analytics.ClientErrorControllerIf;
import com.draratix.android.sdk.assert_.ThreadAssert;
import com.draratix.android.sdk.consent.ConsentStatus;
import com.draratix.android.sdk.network.NetworkController;

import sdk.core.internal.base.power.PowerSaveModeListener;

import java.util.List;

/**
 * Application-wide dependencies that every ad shares. AdModuleImpl forwards each of these methods
 * to a wrapped instance, so a method added here also needs a forwarding override there.
 */
public interface ApplicationModule {
    PreloadController preloadController();

    ConsentController consentController();

    PowerSaveModeListener powerSaveModeListener();

    PlacementController placementController();

    PlacementLoader placementLoader();

    ConsentStatus consentStatus();

    ImageErrorContract imageErrorContract();

    /**
     * Builds the view controller for one ad from per-ad values. AdModuleImpl passes every argument
     * through unchanged, so the module argument need not be the receiver.
     */
    ViewControllerMarker createViewController(ApplicationModule applicationModule, Ad2 ad, ActivityResultListener activityResultListener, String adPayload, long adTime, String catalogFrameParams, ReceiveChannel<? extends TrampolineEvent> trampolineChannel, AdProgressTracker adProgressTracking);

    CoroutineScope scope();

    EventListener createEventListener(ActivityResultListener activityResultListener, ImageCacheManager2 imageCacheManager, PlatformData platformData, AdParametersCollector preloadedVastData, UiComponents uiComponents, List<? extends RequiredInfo> requiredInformation);

    /**
     * Sets the handler that adHandler() returns. Per-ad modules forward both calls, so every
     * wrapper around one application module sees the same handler.
     */
    void setAdHandler(AdHandler adHandler);

    ScreenListener createScreenListener(ActivityResultListener activityResultListener, UiComponents uiComponents);

    Event event();

    AdHandler adHandler();

    ImageCacheManager2 imageCacheManager();

    String distributorId();

    /**
     * Every per-ad module built on this one gets its context from here, including the default
     * network monitor in AdModuleImpl.
     */
    Context context();

    CacheApi cacheApi();

    AdResource adResource();

    NetworkController networkController();

    AdHost adHost();

    PlatformData platformData();

    ClientErrorControllerIf clientErrorController();

    ThreadAssert threadAssert();

    PreferenceController preferenceController();

    AdParametersCollector adParametersCollector();

    MraidController mraidController();

    EventController2 eventController();

    String userId();
}
