/*
 * Wraps another AdContextModule and answers every AdContextModule call by forwarding to it, so the
 * delegate can stand in as a ViewControllerMarker and VideoControlHandler while the wrapped module
 * supplies the services. Its only state of its own is baseViewController, a public mutable field
 * returned by getBaseViewController. Every other getter reads through to the wrapped module at
 * call time and caches nothing. The three factory methods add Kotlin null checks on their
 * arguments before forwarding, and setOmSdk writes straight through to the wrapped module.
 */
package com.bytedance.android.hyprmxcontrol;

import android.content.Context;

import com.bytedance.android.ad.AdContextModule;
import com.bytedance.android.ad.CoreJsStore;
import com.bytedance.android.ad.JsEngine;
import com.bytedance.android.ad.ApplicationModule;
import com.bytedance.android.adconfig2.Ad2;
import com.bytedance.android.adconfig2.RequiredInfo;
import com.bytedance.android.adconfig2.UiComponents;
import com.bytedance.android.analytics.AdProgressTracker;
import com.bytedance.android.analytics.EventController2;
import com.bytedance.android.common.ImageCacheManager2;
import com.bytedance.android.common.ImageErrorContract;
import com.bytedance.android.common.InternetConnectionDialog;
import com.bytedance.android.common.MraidJSInterface;
import com.bytedance.android.consent.ConsentController;
import kotlin.jvm.internal.Intrinsics;
import com.bytedance.android.network2.NetworkChangeRegistry;
import com.bytedance.android.om.AdHandler;
import com.bytedance.android.parameters.PreloadedVastData;
import com.bytedance.android.parameters.PlatformData;
import com.bytedance.android.placement.PlacementController;
import com.bytedance.android.preferences.PreferenceController;
import com.bytedance.android.preload.CacheApi;
import com.bytedance.android.preload.MraidController;
import com.bytedance.android.preload.PreloadController;
import com.bytedance.android.presentation.ActivityResultListener;
import com.bytedance.android.tracking.ProgressListener;
import com.bytedance.android.tracking.TrackerFactory;
import com.bytedance.android.trampoline.TrampolineEvent;
import com.bytedance.android.update.CoreJsUpdater;
import com.bytedance.android.update.PlacementLoader;
import com.draratix.android.sdk.activity.DraraTixBaseViewController;
import com.draratix.android.sdk.analytics.ClientErrorControllerIf;
import com.draratix.android.sdk.assert_.ThreadAssert;
import com.draratix.android.sdk.consent.ConsentStatus;
import com.draratix.android.sdk.network.NetworkController;

import java.util.List;

public final class ViewControllerModuleDelegate implements ViewControllerMarker, AdContextModule, VideoControlHandler {
    /**
     * Null until a caller assigns it; nothing in this class sets it, and the wrapped module is
     * never asked for a view controller.
     */
    public DraraTixBaseViewController baseViewController;
    public final AdContextModule module;

    @Override
    public DraraTixBaseViewController getBaseViewController() {
        return this.baseViewController;
    }

    /**
     * The wrapped module is fixed at construction and checked with Intrinsics.checkNotNullParameter.
     */
    public ViewControllerModuleDelegate(AdContextModule viewControllerModule) {
        Intrinsics.checkNotNullParameter(viewControllerModule, "viewControllerModule");
        this.module = viewControllerModule;
    }

    @Override
    public String getUserId() {
        // Forwards on every call with no caching, so the delegate reports the module's current
        // value; the same holds for each getter down to getPageLoadTimeout.
        return this.module.getUserId();
    }

    @Override
    public String getDistributorId() {
        return this.module.getDistributorId();
    }

    @Override
    public String getCatalogFrameParams() {
        return this.module.getCatalogFrameParams();
    }

    @Override
    public CacheApi getCacheController() {
        return this.module.getCacheController();
    }

    @Override
    public ProgressListener getVideoTrackingDelegate() {
        return this.module.getVideoTrackingDelegate();
    }

    @Override
    public Ad2 getAd() {
        return this.module.getAd();
    }

    @Override
    public AdHandler getOmSdk() {
        return this.module.getOmSdk();
    }

    @Override
    public ImageErrorContract getStorePictureManager() {
        return this.module.getStorePictureManager();
    }

    @Override
    public NetworkController getNetworkController() {
        return this.module.getNetworkController();
    }

    @Override
    public PlacementLoader getInitializationController() {
        return this.module.getInitializationController();
    }

    @Override
    public EventController2 getEventController() {
        // Events go to the module's controller; the delegate neither observes nor filters them.
        return this.module.getEventController();
    }

    @Override
    public ImageCacheManager2 getImageCacheManager() {
        return this.module.getImageCacheManager();
    }

    @Override
    public TrackerFactory getPageTimeRecorder() {
        return this.module.getPageTimeRecorder();
    }

    @Override
    public PreferenceController getPreferenceController() {
        return this.module.getPreferenceController();
    }

    @Override
    public InternetConnectionDialog getInternetConnectionDialog() {
        return this.module.getInternetConnectionDialog();
    }

    @Override
    public MraidController getMraidController() {
        return this.module.getMraidController();
    }

    @Override
    public CoreJsStore getStorageHelper() {
        return this.module.getStorageHelper();
    }

    @Override
    public MraidJSInterface getMraidJSInterface() {
        return this.module.getMraidJSInterface();
    }

    @Override
    public DelayedTaskScheduler getPageReadyTimer() {
        return this.module.getPageReadyTimer();
    }

    @Override
    public ClientErrorControllerIf getClientErrorController() {
        // Errors reported through the returned controller go to the module's instance, not to one
        // owned by this delegate.
        return this.module.getClientErrorController();
    }

    @Override
    public String getOmCustomData() {
        return this.module.getOmCustomData();
    }

    @Override
    public ThreadAssert getThreadAssert() {
        // Thread checks obtained here are the module's; this delegate performs no thread checking
        // of its own.
        return this.module.getThreadAssert();
    }

    @Override
    public CoreJsUpdater getUpdateController() {
        return this.module.getUpdateController();
    }

    @Override
    public ActivityResultListener getActivityResultListener() {
        return this.module.getActivityResultListener();
    }

    @Override
    public Context getContext() {
        // The context comes from the wrapped module; the delegate holds none itself.
        return this.module.getContext();
    }

    @Override
    public PlatformData getPlatformData() {
        return this.module.getPlatformData();
    }

    @Override
    public kotlinx.coroutines.channels.ReceiveChannel<TrampolineEvent> getTrampolineChannel() {
        // Returns the same channel object the module returns, so anything received through it is
        // taken from the module's channel.
        return this.module.getTrampolineChannel();
    }

    @Override
    public PreloadedVastData getPreloadedVastData() {
        return this.module.getPreloadedVastData();
    }

    @Override
    public AdProgressTracker getAdProgressTracking() {
        // Progress tracking is the module's; createAd requires a non-null tracker argument but
        // does not store it here.
        return this.module.getAdProgressTracking();
    }

    @Override
    public NetworkChangeRegistry getNetworkConnectionMonitor() {
        return this.module.getNetworkConnectionMonitor();
    }

    @Override
    public sdk.core.internal.base.power.PowerSaveModeListener getPowerSaveModeListener() {
        return this.module.getPowerSaveModeListener();
    }

    @Override
    public PlacementController getPlacementController() {
        return this.module.getPlacementController();
    }

    @Override
    public ConsentController getConsentController() {
        return this.module.getConsentController();
    }

    @Override
    public PreloadController getPreloadController() {
        return this.module.getPreloadController();
    }

    @Override
    public JsEngine getJsEngine() {
        return this.module.getJsEngine();
    }

    @Override
    public ConsentStatus getConsentStatus() {
        return this.module.getConsentStatus();
    }

    @Override
    public OmSdkHelper getWebViewClient() {
        return this.module.getWebViewClient();
    }

    @Override
    public kotlinx.coroutines.CoroutineScope getScope() {
        // Cancelling the returned scope cancels whatever scope the module handed out, not a scope
        // of this delegate.
        return this.module.getScope();
    }

    @Override
    public long getPageLoadTimeout() {
        // The primitive long is passed back as is; no default is applied when the module returns
        // zero.
        return this.module.getPageLoadTimeout();
    }

    /**
     * Both arguments go through Intrinsics.checkNotNullParameter before being passed on unchanged.
     */
    @Override
    public ScreenListener createView(ActivityResultListener activityResultListener, UiComponents uiComponents) {
        Intrinsics.checkNotNullParameter(activityResultListener, "activityResultListener");
        Intrinsics.checkNotNullParameter(uiComponents, "uiComponents");
        // The result is the module's ScreenListener; no ViewDependenciesImpl is built here.
        return this.module.createView(activityResultListener, uiComponents);
    }

    @Override
    public void setOmSdk(AdHandler omSdk) {
        // Unlike the factory methods, this has no null check, so a null omSdk reaches the module,
        // and a later getOmSdk returns whatever the module then holds.
        this.module.setOmSdk(omSdk);
    }

    /**
     * All six arguments go through Intrinsics.checkNotNullParameter, in order, before forwarding.
     */
    @Override
    public EventListener createBanner(ActivityResultListener activityResultListener, ImageCacheManager2 imageCacheManager, PlatformData platformData, PreloadedVastData preloadedVastData, UiComponents uiComponents, List<? extends RequiredInfo> requiredInformation) {
        // If any check fails, an exception is thrown before the module is called, so a partially
        // checked call never reaches it.
        Intrinsics.checkNotNullParameter(activityResultListener, "activityResultListener");
        Intrinsics.checkNotNullParameter(imageCacheManager, "imageCacheManager");
        Intrinsics.checkNotNullParameter(platformData, "platformData");
        Intrinsics.checkNotNullParameter(preloadedVastData, "preloadedVastData");
        Intrinsics.checkNotNullParameter(uiComponents, "uiComponents");
        Intrinsics.checkNotNullParameter(requiredInformation, "requiredInformation");
        // Construction is left entirely to the module; this method builds nothing itself.
        return this.module.createBanner(activityResultListener, imageCacheManager, platformData, preloadedVastData, uiComponents, requiredInformation);
    }

    /**
     * omCustomData and pageLoadTimeout skip Intrinsics.checkNotNullParameter, so omCustomData reaches the module as
     * given, null included.
     */
    @Override
    public ViewControllerMarker createAd(ApplicationModule applicationModule, Ad2 ad, ActivityResultListener activityResultListener, String omCustomData, long pageLoadTimeout, String catalogFrameParams, kotlinx.coroutines.channels.ReceiveChannel<? extends TrampolineEvent> trampolineChannel, AdProgressTracker adProgressTracking) {
        // applicationModule is checked, but this delegate keeps no reference to it; it only
        // travels on to the module.
        Intrinsics.checkNotNullParameter(applicationModule, "applicationModule");
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(activityResultListener, "activityResultListener");
        Intrinsics.checkNotNullParameter(catalogFrameParams, "catalogFrameParams");
        Intrinsics.checkNotNullParameter(trampolineChannel, "trampolineChannel");
        Intrinsics.checkNotNullParameter(adProgressTracking, "adProgressTracking");
        // The module's marker is returned as is, not this delegate, even though this class is
        // itself a ViewControllerMarker.
        return this.module.createAd(applicationModule, ad, activityResultListener, omCustomData, pageLoadTimeout, catalogFrameParams, trampolineChannel, adProgressTracking);
    }
}
