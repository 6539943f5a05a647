/*
 * Builds a per-ad dependency module layered over an application-wide module. The constructor
 * resolves the optional collaborators from a bit mask, null-checks the resolved values and stores
 * everything in final fields, so the module does not change after construction. Getters for per-ad
 * values return those fields. The other getters, and createAd, createBanner, createView and
 * setOmSdk, forward to the wrapped application module at call time. Defaults that need shared
 * resources take them from that module: its event controller, coroutine scope and context.
 */
package com.bytedance.android.ad;

import android.content.Context;
import android.os.Build;

import com.bytedance.android.adconfig2.Ad2;
import com.bytedance.android.adconfig2.RequiredInfo;
import com.bytedance.android.adconfig2.UiComponents;
import com.bytedance.android.analytics.AdProgressTracker;
import com.bytedance.android.analytics.EventController2;
import com.bytedance.android.common.AlertDialogPresenter;
import com.bytedance.android.common.ImageCacheManager2;
import com.bytedance.android.common.ImageErrorContract;
import com.bytedance.android.common.InternetConnectionDialog;
import com.bytedance.android.common.MraidJSInterface;
import com.bytedance.android.consent.ConsentController;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import com.bytedance.android.hyprmxcontrol.DelayedTaskScheduler;
import com.bytedance.android.hyprmxcontrol.DelayedTaskSchedulerImpl;
import com.bytedance.android.hyprmxcontrol.EventListener;
import com.bytedance.android.hyprmxcontrol.OmSdkHelper;
import com.bytedance.android.hyprmxcontrol.ScreenListener;
import com.bytedance.android.hyprmxcontrol.ViewControllerMarker;
import kotlinx.coroutines.CoroutineScope;
import com.bytedance.android.network2.NetworkCallbackApi21;
import com.bytedance.android.network2.NetworkCallbackApi24;
import com.bytedance.android.network2.NetworkChangeRegistry;
import com.bytedance.android.om.AdHandler;
import kotlinx.coroutines.channels.ReceiveChannel;
import com.bytedance.android.parameters.PreloadedVastData;
import com.bytedance.android.parameters.PlatformData;
import com.bytedance.android.placement.PlacementController;
import com.bytedance.android.preferences.PreferenceController;
import com.bytedance.android.preload.CacheApi;
import com.bytedance.android.preload.MraidController;
import com.bytedance.android.preload.PreloadController;
import com.bytedance.android.presentation.ActivityResultListener;
import com.bytedance.android.tracking.ProgressListener;
import com.bytedance.android.tracking.ProgressTracker;
import com.bytedance.android.tracking.TrackerFactory;
import com.bytedance.android.tracking.TrackerFactoryImpl;
import com.bytedance.android.trampoline.TrampolineEvent;
import com.bytedance.android.update.CoreJsUpdater;
import com.bytedance.android.update.PlacementLoader;
import com.draratix.android.sdk.analytics.ClientErrorControllerIf;
import com.draratix.android.sdk.assert_.ThreadAssert;
import com.draratix.android.sdk.consent.ConsentStatus;
import com.draratix.android.sdk.network.NetworkController;

import sdk.core.internal.base.power.PowerSaveModeListener;

import java.util.List;

public final class AdModuleImpl implements AdContextModule, ApplicationModule {
    /**
     * Backing module for every member this class does not answer from its own fields, and the
     * source of the shared resources the constructor's defaults are built on.
     */
    public final ApplicationModule applicationModule;
    public final Ad2 ad;
    public final ActivityResultListener activityResultListener;
    public final String omCustomData;
    public final long pageLoadTimeout;
    public final String catalogFrameParams;
    /**
     * Holds either the caller's recorder or, with bit 64, one built on the application module's
     * event controller. The same pick-then-store pattern holds for webViewClient through
     * videoTrackingDelegate. trampolineChannel and adProgressTracking have no default.
     */
    public final TrackerFactory pageTimeRecorder;
    public final ReceiveChannel<TrampolineEvent> trampolineChannel;
    public final AdProgressTracker adProgressTracking;
    public final OmSdkHelper webViewClient;
    public final MraidJSInterface mraidJSInterface;
    public final DelayedTaskScheduler pageReadyTimer;
    public final InternetConnectionDialog internetConnectionDialog;
    public final NetworkChangeRegistry networkConnectionMonitor;
    public final ProgressListener videoTrackingDelegate;

    // Each set bit of defaultsMask replaces the matching argument with a default implementation.
    public AdModuleImpl(ApplicationModule applicationModule, Ad2 ad, ActivityResultListener activityResultListener, String omCustomData, long pageLoadTimeout, String catalogFrameParams, TrackerFactory pageTimeRecorder, ReceiveChannel trampolineChannel, AdProgressTracker adProgressTracking, OmSdkHelper webViewClient, MraidJSInterface mraidJSInterface, DelayedTaskScheduler pageReadyTimer, InternetConnectionDialog internetConnectionDialog, NetworkChangeRegistry networkConnectionMonitor, ProgressListener videoTrackingDelegate, Function4 createWebView, int defaultsMask) {
        // Bit n stands for the n-th argument: 64 is pageTimeRecorder, 512 webViewClient, and so on
        // up to 32768 for createWebView. For example, mask 576 (64 + 512) builds a default
        // recorder and web view client and keeps the other passed values. Bits 1 through 32, 128
        // and 256 are never read, so the ad, listener, OM custom data, timeout, params, trampoline channel
        // and progress tracking have no defaults.
        TrackerFactory pageTimeRecorder2;
        // With bit 64 set, applicationModule is dereferenced here, ahead of its named null check
        // below, so a null module fails in this call instead of with its parameter name.
        if ((defaultsMask & 64) != 0) {
            pageTimeRecorder2 = new TrackerFactoryImpl(applicationModule.getEventController());
        } else {
            pageTimeRecorder2 = pageTimeRecorder;
        }
        OmSdkHelper webViewClient2;
        if ((defaultsMask & 512) != 0) {
            webViewClient2 = new OmSdkHelper();
        } else {
            webViewClient2 = webViewClient;
        }
        MraidJSInterface mraidJSInterface2;
        if ((defaultsMask & 1024) != 0) {
            mraidJSInterface2 = new MraidJSInterface();
        } else {
            mraidJSInterface2 = mraidJSInterface;
        }
        DelayedTaskScheduler pageReadyTimer2;
        if ((defaultsMask & 2048) != 0) {
            // The default scheduler is bound to the application module's coroutine scope. The
            // scope is checked first, so a module returning null fails here under the name scope.
            CoroutineScope scope = applicationModule.getScope();
            Intrinsics.checkNotNullParameter(scope, "scope");
            pageReadyTimer2 = new DelayedTaskSchedulerImpl(scope);
        } else {
            pageReadyTimer2 = pageReadyTimer;
        }
        InternetConnectionDialog internetConnectionDialog2;
        if ((defaultsMask & 4096) != 0) {
            internetConnectionDialog2 = new AlertDialogPresenter();
        } else {
            internetConnectionDialog2 = internetConnectionDialog;
        }
        NetworkChangeRegistry networkConnectionMonitor2;
        if ((defaultsMask & 8192) != 0) {
            // The context is read only when bit 8192 is set, so a caller supplying its own monitor
            // never touches the application module's context here.
            Context context = applicationModule.getContext();
            Intrinsics.checkNotNullParameter(context, "context");
            // Build.VERSION_CODES.N is API 24. A device on API 23 gets NetworkCallbackApi21, and
            // API 24 and above get NetworkCallbackApi24.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                networkConnectionMonitor2 = new NetworkCallbackApi21(context);
            } else {
                networkConnectionMonitor2 = new NetworkCallbackApi24(context);
            }
        } else {
            networkConnectionMonitor2 = networkConnectionMonitor;
        }
        ProgressListener videoTrackingDelegate2;
        if ((defaultsMask & 16384) != 0) {
            videoTrackingDelegate2 = new ProgressTracker();
        } else {
            videoTrackingDelegate2 = videoTrackingDelegate;
        }
        // The default is the shared WebViewFactory.INSTANCE rather than a new object per module.
        Function4 webViewFactory = (defaultsMask & 32768) != 0 ? WebViewFactory.INSTANCE : createWebView;
        // These checks run on the resolved values, after the defaults are picked. A placeholder
        // passed alongside a set bit is therefore never checked. omCustomData and pageLoadTimeout are
        // left out and stored as given.
        Intrinsics.checkNotNullParameter(applicationModule, "applicationModule");
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(activityResultListener, "activityResultListener");
        Intrinsics.checkNotNullParameter(catalogFrameParams, "catalogFrameParams");
        Intrinsics.checkNotNullParameter(pageTimeRecorder2, "pageTimeRecorder");
        Intrinsics.checkNotNullParameter(trampolineChannel, "trampolineChannel");
        Intrinsics.checkNotNullParameter(adProgressTracking, "adProgressTracking");
        Intrinsics.checkNotNullParameter(webViewClient2, "webviewClient");
        Intrinsics.checkNotNullParameter(mraidJSInterface2, "mraidJSInterface");
        Intrinsics.checkNotNullParameter(pageReadyTimer2, "pageReadyTimer");
        Intrinsics.checkNotNullParameter(internetConnectionDialog2, "internetConnectionDialog");
        Intrinsics.checkNotNullParameter(networkConnectionMonitor2, "networkConnectionMonitor");
        Intrinsics.checkNotNullParameter(videoTrackingDelegate2, "videoTrackingDelegate");
        Intrinsics.checkNotNullParameter(webViewFactory, "createDraraTixWebViewWithClosableNavBar");
        // Assignments come only after every check has passed, so a failed check throws before any
        // field is set.
        this.applicationModule = applicationModule;
        this.ad = ad;
        this.activityResultListener = activityResultListener;
        this.omCustomData = omCustomData;
        this.pageLoadTimeout = pageLoadTimeout;
        this.catalogFrameParams = catalogFrameParams;
        this.pageTimeRecorder = pageTimeRecorder2;
        this.trampolineChannel = trampolineChannel;
        this.adProgressTracking = adProgressTracking;
        this.webViewClient = webViewClient2;
        this.mraidJSInterface = mraidJSInterface2;
        this.pageReadyTimer = pageReadyTimer2;
        this.internetConnectionDialog = internetConnectionDialog2;
        this.networkConnectionMonitor = networkConnectionMonitor2;
        this.videoTrackingDelegate = videoTrackingDelegate2;
    }

    /**
     * Per-ad values come from this instance's fields, exactly as the constructor stored them;
     * nothing here recomputes them.
     */
    @Override
    public String getCatalogFrameParams() {
        return this.catalogFrameParams;
    }

    @Override
    public PreloadController getPreloadController() {
        // Shared services like this one are looked up on the application module at each call and
        // not cached, so every module built over the same application module sees whatever that
        // module currently returns.
        return this.applicationModule.getPreloadController();
    }

    @Override
    public ConsentController getConsentController() {
        return this.applicationModule.getConsentController();
    }

    @Override
    public PowerSaveModeListener getPowerSaveModeListener() {
        return this.applicationModule.getPowerSaveModeListener();
    }

    @Override
    public PlacementController getPlacementController() {
        return this.applicationModule.getPlacementController();
    }

    @Override
    public PlacementLoader getInitializationController() {
        return this.applicationModule.getInitializationController();
    }

    @Override
    public OmSdkHelper getWebViewClient() {
        // Returns the caller's client or, with bit 512 set, the OmSdkHelper created for this
        // module alone.
        return this.webViewClient;
    }

    @Override
    public ConsentStatus getConsentStatus() {
        return this.applicationModule.getConsentStatus();
    }

    @Override
    public Ad2 getAd() {
        return this.ad;
    }

    @Override
    public ImageErrorContract getStorePictureManager() {
        return this.applicationModule.getStorePictureManager();
    }

    /**
     * The arguments describe the ad to build. They are forwarded as given, not replaced by this
     * module's own ad, OM custom data or channel.
     */
    @Override
    public ViewControllerMarker createAd(ApplicationModule applicationModule, Ad2 ad, ActivityResultListener activityResultListener, String omCustomData, long pageLoadTimeout, String catalogFrameParams, ReceiveChannel<? extends TrampolineEvent> trampolineChannel, AdProgressTracker adProgressTracking) {
        // Only the object arguments required to be non-null are checked. omCustomData may be null,
        // and pageLoadTimeout is passed through unchanged.
        Intrinsics.checkNotNullParameter(applicationModule, "applicationModule");
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(activityResultListener, "activityResultListener");
        Intrinsics.checkNotNullParameter(catalogFrameParams, "catalogFrameParams");
        Intrinsics.checkNotNullParameter(trampolineChannel, "trampolineChannel");
        Intrinsics.checkNotNullParameter(adProgressTracking, "adProgressTracking");
        // The call goes to the wrapped module, not to the applicationModule argument, which only
        // travels along as data.
        return this.applicationModule.createAd(applicationModule, ad, activityResultListener, omCustomData, pageLoadTimeout, catalogFrameParams, trampolineChannel, adProgressTracking);
    }

    @Override
    public CoroutineScope getScope() {
        return this.applicationModule.getScope();
    }

    @Override
    public EventListener createBanner(ActivityResultListener activityResultListener, ImageCacheManager2 imageCacheManager, PlatformData platformData, PreloadedVastData preloadedVastData, UiComponents uiComponents, List<? extends RequiredInfo> requiredInformation) {
        // All six arguments are checked before forwarding, so a null fails here with its name
        // before the application module sees it.
        Intrinsics.checkNotNullParameter(activityResultListener, "activityResultListener");
        Intrinsics.checkNotNullParameter(imageCacheManager, "imageCacheManager");
        Intrinsics.checkNotNullParameter(platformData, "platformData");
        Intrinsics.checkNotNullParameter(preloadedVastData, "preloadedVastData");
        Intrinsics.checkNotNullParameter(uiComponents, "uiComponents");
        Intrinsics.checkNotNullParameter(requiredInformation, "requiredInformation");
        return this.applicationModule.createBanner(activityResultListener, imageCacheManager, platformData, preloadedVastData, uiComponents, requiredInformation);
    }

    @Override
    public void setOmSdk(AdHandler adHandler) {
        // Nothing is stored locally: the handler goes to the application module, and getOmSdk also
        // asks that module, so this class keeps no separate copy.
        this.applicationModule.setOmSdk(adHandler);
    }

    @Override
    public ScreenListener createView(ActivityResultListener activityResultListener, UiComponents uiComponents) {
        // Same check-then-forward pattern as createBanner, with two arguments.
        Intrinsics.checkNotNullParameter(activityResultListener, "activityResultListener");
        Intrinsics.checkNotNullParameter(uiComponents, "uiComponents");
        return this.applicationModule.createView(activityResultListener, uiComponents);
    }

    @Override
    public CoreJsUpdater getUpdateController() {
        return this.applicationModule.getUpdateController();
    }

    @Override
    public AdHandler getOmSdk() {
        return this.applicationModule.getOmSdk();
    }

    @Override
    public DelayedTaskScheduler getPageReadyTimer() {
        // With bit 2048 set, this is the scheduler on the coroutine scope the application module
        // returned during construction.
        return this.pageReadyTimer;
    }

    @Override
    public ImageCacheManager2 getImageCacheManager() {
        return this.applicationModule.getImageCacheManager();
    }

    @Override
    public AdProgressTracker getAdProgressTracking() {
        return this.adProgressTracking;
    }

    @Override
    public NetworkChangeRegistry getNetworkConnectionMonitor() {
        // The monitor was chosen once, at construction, and the API level is not checked again
        // here.
        return this.networkConnectionMonitor;
    }

    @Override
    public ProgressListener getVideoTrackingDelegate() {
        // With bit 16384 set, each module gets its own ProgressTracker instance rather than one
        // shared between modules.
        return this.videoTrackingDelegate;
    }

    @Override
    public String getDistributorId() {
        return this.applicationModule.getDistributorId();
    }

    @Override
    public Context getContext() {
        return this.applicationModule.getContext();
    }

    @Override
    public CacheApi getCacheController() {
        return this.applicationModule.getCacheController();
    }

    @Override
    public JsEngine getJsEngine() {
        return this.applicationModule.getJsEngine();
    }

    @Override
    public NetworkController getNetworkController() {
        return this.applicationModule.getNetworkController();
    }

    @Override
    public ActivityResultListener getActivityResultListener() {
        // The listener given at construction, null-checked there, so this never returns null.
        return this.activityResultListener;
    }

    @Override
    public CoreJsStore getStorageHelper() {
        return this.applicationModule.getStorageHelper();
    }

    @Override
    public MraidJSInterface getMraidJSInterface() {
        return this.mraidJSInterface;
    }

    @Override
    public long getPageLoadTimeout() {
        // Returned as stored. The constructor applies no range check, so zero or negative values
        // reach callers unchanged.
        return this.pageLoadTimeout;
    }

    @Override
    public PlatformData getPlatformData() {
        return this.applicationModule.getPlatformData();
    }

    @Override
    public ReceiveChannel<TrampolineEvent> getTrampolineChannel() {
        // The same channel object the constructor was given. Receiving from a ReceiveChannel
        // consumes its elements, so every reader shares one stream of events.
        return this.trampolineChannel;
    }

    @Override
    public ClientErrorControllerIf getClientErrorController() {
        return this.applicationModule.getClientErrorController();
    }

    @Override
    public ThreadAssert getThreadAssert() {
        return this.applicationModule.getThreadAssert();
    }

    @Override
    public PreferenceController getPreferenceController() {
        return this.applicationModule.getPreferenceController();
    }

    @Override
    public PreloadedVastData getPreloadedVastData() {
        return this.applicationModule.getPreloadedVastData();
    }

    @Override
    public InternetConnectionDialog getInternetConnectionDialog() {
        // With bit 4096 set, this is an AlertDialogPresenter created for this module.
        return this.internetConnectionDialog;
    }

    @Override
    public TrackerFactory getPageTimeRecorder() {
        // With bit 64 set, this recorder was built on the event controller the application module
        // returned during construction, while getEventController below asks the module again on
        // each call.
        return this.pageTimeRecorder;
    }

    @Override
    public MraidController getMraidController() {
        return this.applicationModule.getMraidController();
    }

    @Override
    public EventController2 getEventController() {
        return this.applicationModule.getEventController();
    }

    @Override
    public String getOmCustomData() {
        // May be null, since the constructor does not check this value.
        return this.omCustomData;
    }

    @Override
    public String getUserId() {
        return this.applicationModule.getUserId();
    }
}
