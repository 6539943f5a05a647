/*
 * Assembles the dependency graph of the ad SDK. Each collaborator is a constructor parameter whose
 * default builds a concrete instance from parameters declared above it. A caller can replace any
 * one of them and the rest are still wired automatically. Kotlin evaluates default arguments left
 * to right, so a default may only use earlier parameters, and moving a parameter below one that
 * uses it stops the file compiling. The scope, thread assert, network controller, JS engine and
 * error controller are handed to many of the defaults, so those objects share the same instances.
 * The class then exposes the objects through ApplicationModule, builds the banner, ad and view
 * controllers, and holds an ad handler that can be replaced later.
 */
package com.bytedance.android.ad

import android.content.Context
import android.os.PowerManager
import android.webkit.WebView
import sdk.core.internal.base.power.PowerSaveModeListener
import com.bytedance.android.adconfig2.Ad2
import com.bytedance.android.adconfig2.RequiredInfo
import com.bytedance.android.adconfig2.UiComponents
import com.bytedance.android.analytics.AdProgressTracker
import com.bytedance.android.analytics.AdProgressTracker2
import com.bytedance.android.analytics.ClientErrorController
import com.bytedance.android.analytics.EventController
import com.bytedance.android.analytics.EventController2
import com.bytedance.android.analytics.ParameterController
import com.bytedance.android.analytics.ParameterControllerImpl
import com.bytedance.android.common.ImageCacheManager
import com.bytedance.android.common.ImageCacheManager2
import com.bytedance.android.common.ImageErrorContract
import com.bytedance.android.consent.ConsentController
import com.bytedance.android.consent.ConsentControllerImpl
import com.bytedance.android.hyprmxcontrol.EventListener
import com.bytedance.android.hyprmxcontrol.ViewControllerFactoryImpl
import com.bytedance.android.hyprmxcontrol.ViewControllerMarker
import com.bytedance.android.hyprmxcontrol.ViewControllerModuleDelegate
import com.bytedance.android.hyprmxcontrol.ScreenListener
import com.bytedance.android.hyprmxcontrol.ViewDependenciesImpl
import com.bytedance.android.hyprmxcontrol.module.factory.createStorePictureManager
import com.bytedance.android.om.AdHandler
import com.bytedance.android.parameters.PlatformData
import com.bytedance.android.parameters.PreloadedMraidData
import com.bytedance.android.parameters.PreloadedVastData
import com.bytedance.android.parameters.PreloadedVastDataImpl
import com.bytedance.android.parameters.QueryParameters
import com.bytedance.android.placement.PlacementController
import com.bytedance.android.placement.PlacementControllerImpl
import com.bytedance.android.preferences.LocalStorageController
import com.bytedance.android.preferences.PreferenceController
import com.bytedance.android.preferences.PreferencesController
import com.bytedance.android.preload.CacheController
import com.bytedance.android.preload.CacheApi
import com.bytedance.android.preload.MraidController
import com.bytedance.android.preload.PreloadController
import com.bytedance.android.presentation.ActivityResultListener
import com.bytedance.android.trampoline.TrampolineEvent
import com.bytedance.android.update.CoreJsUpdater
import com.bytedance.android.update.InitializationController
import com.bytedance.android.update.PlacementLoader
import com.bytedance.android.update.UpdateController
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.DefaultThreadAssert
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.network.HttpNetworkController
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.powersavemode.DefaultPowerSaveModeListener
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.plus

/**
 * The default scope is MainScope plus a name, so coroutines launched in it run on the main
 * dispatcher unless another scope is passed. This class never cancels that scope. Only
 * omSdkReference changes after construction. Every other property is fixed when the object is
 * built.
 */
internal class DraraTixController(
    applicationContext: Context,
    distributorId: String,
    userId: String,
    scope: CoroutineScope = MainScope() + CoroutineName("DraraTixController"),
    threadAssert: ThreadAssert = DefaultThreadAssert(),
    networkController: NetworkController = HttpNetworkController(applicationContext),
    override val platformData: PlatformData = PlatformData(
        applicationContext,
        distributorId,
        userId,
        threadAssert = threadAssert
    ),
    jsEngine: JsEngine = WebViewEngine(applicationContext).also {
        /**
         * The engine is created first, and its webview property is assigned afterwards from the
         * engine's own context. The WebView therefore exists before any later default receives the
         * engine. Android requires WebView construction on the main thread, so this default must
         * be evaluated there.
         */
        it.webview = WebView(it.context)
        /**
         * run makes the WebView the receiver, so the settings and client assignments below apply
         * to this instance.
         */
        it.webview.run {
            settings.run {
                // If scripts are off, the WebView will not execute JavaScript in the pages it
                // loads.
                javaScriptEnabled = true
                // This turns on localStorage and sessionStorage for loaded pages, which Android
                // WebView leaves off by default.
                domStorageEnabled = true
                // Pages loaded from file URLs are kept from accessing content from other origins.
                allowUniversalAccessFromFileURLs = false
            }
            // ConsoleClient receives the engine itself, not the WebView.
            webChromeClient = ConsoleClient(it)
        }
    },
    errorCaptureController: ClientErrorControllerIf = ClientErrorController(
        platformData = platformData,
        jsEngine = jsEngine,
        networkController = networkController,
        threadAssert = threadAssert,
        scope = scope
    ).also {
        (jsEngine as WebViewEngine).clientErrorController = it
        // After creation, the error controller is attached in two places, the engine and the
        // thread assert. The cast to WebViewEngine throws ClassCastException if a caller passes a
        // jsEngine of another type and keeps this default.
        threadAssert.setClientErrorController(it)
    },
    powerSaveModeListener: PowerSaveModeListener = DefaultPowerSaveModeListener(
        applicationContext,
        applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager,
        scope
    ),
    cacheController: CacheApi = CacheController(
        errorCaptureController,
        applicationContext,
        networkController,
        scope = scope,
        assert = threadAssert
    ),
    override val preloadedVastData: PreloadedVastData = PreloadedVastDataImpl(cacheController),
    initializationController: PlacementLoader = InitializationController(
        jsEngine,
        platformData,
        errorCaptureController,
        applicationContext,
        scope,
        threadAssert
    ),
    override val mraidController: MraidController = MraidController(
        applicationContext,
        queryParameters = QueryParameters(platformData),
        clientErrorController = errorCaptureController,
        powerSaveModeListener = powerSaveModeListener,
        threadAssert = threadAssert
    ),
    preferenceController: PreferenceController = PreferencesController(
        applicationContext,
        jsEngine,
        scope,
        threadAssert
    ),
    override val consentStatus: ConsentStatus = ConsentStatus.CONSENT_STATUS_UNKNOWN,
    consentController: ConsentController = ConsentControllerImpl(
        jsEngine, consentStatus, scope
    ),
    storageHelper: CoreJsStore = StorageHelper(applicationContext),
    localStorageController: LocalStorageController = LocalStorageController(applicationContext, jsEngine),
    preloadedMraidData: PreloadedMraidData = PreloadedMraidData(mraidController),
    eventController: EventController2 = EventController(
        jsEngine,
        distributorId,
        userId,
        platformData,
        errorCaptureController,
        networkController,
        threadAssert
    ),
    placementController: PlacementController = PlacementControllerImpl(
        jsEngine,
        QueryParameters(platformData, preloadedVastData, preloadedMraidData)
    ),
    parameterController: ParameterController = ParameterControllerImpl(
        jsEngine,
        platformData,
        preloadedVastData,
        preloadedMraidData,
        preloadedVastData,
        powerSaveModeListener,
        scope
    ),
    override val imageCacheManager: ImageCacheManager2 = ImageCacheManager(
        applicationContext,
        networkController
    ),
    preloadController: PreloadController = PreloadController(
        jsEngine,
        errorCaptureController,
        cacheController,
        mraidController,
        imageCacheManager,
        applicationContext,
        coroutineScope = scope
    ),
    updateController: CoreJsUpdater = UpdateController(
        networkController,
        storageHelper,
        errorCaptureController
    ),
    omSdkReference: AdHandler? = null,
    storePictureManager: ImageErrorContract = createStorePictureManager(
        networkController,
        applicationContext
    ),
) : ApplicationModule {
    // The overrides below expose constructor parameters under the ApplicationModule names.
    // Matching is by type, so swapping one requires the same interface.
    override val context = applicationContext
    // This is the same scope object given to the defaults above. Cancelling it cancels any work
    // they launched in it.
    override val scope = scope
    override val threadAssert = threadAssert
    // All network users built by the defaults share this one controller.
    override val networkController = networkController

    override val preferenceController = preferenceController
    override val userId = userId
    override val distributorId = distributorId
    // The value is exposed as PlacementLoader, so module users see only that interface, even
    // though the default is an InitializationController.
    override val initializationController = initializationController

    override val powerSaveModeListener = powerSaveModeListener
    override val preloadController: PreloadController = preloadController

    override val eventController = eventController
    override val storePictureManager = storePictureManager
    override val storageHelper = storageHelper

    // The parameter named errorCaptureController is published here as clientErrorController. It is
    // the same instance attached to the engine and the thread assert.
    override val clientErrorController = errorCaptureController
    override val jsEngine = jsEngine
    // The value is typed as CacheApi, but clearCache casts it back to CacheController. A
    // replacement CacheApi of another class makes that call throw ClassCastException.
    override val cacheController = cacheController
    override val updateController = updateController
    override val consentController = consentController
    override val placementController = placementController

    // Each call builds a new ViewControllerFactoryImpl and returns it as an EventListener. The
    // image cache, platform data and preloaded VAST data come from the caller's arguments, not
    // from this controller's own properties of the same names.
    override fun createBanner(
        activityResultListener: ActivityResultListener,
        imageCacheManager: ImageCacheManager2,
        platformData: PlatformData,
        preloadedVastData: PreloadedVastData,
        uiComponents: UiComponents,
        requiredInformation: List<RequiredInfo>
    ): EventListener = ViewControllerFactoryImpl(
        activityResultListener,
        imageCacheManager,
        platformData,
        preloadedVastData,
        uiComponents,
        requiredInformation
    )

    // Each call builds its own tracker and AdModuleImpl, so two ads share nothing except what
    // applicationModule provides. The tracker takes the ad type from ad.type, so trackers for
    // different ad types are distinct.
    override fun createAd(
        applicationModule: ApplicationModule,
        ad: Ad2,
        activityResultListener: ActivityResultListener,
        omCustomData: String?,
        pageLoadTimeout: Long,
        catalogFrameParams: String,
        trampolineChannel: ReceiveChannel<TrampolineEvent>,
        adProgressTracking: AdProgressTracker
    ): ViewControllerMarker {
        // The distributor id comes from the passed module, but the user id is this controller's
        // own.
        val adProgressTracker = AdProgressTracker2(
            jsEngine,
            applicationModule.distributorId,
            this.userId,
            ad.type
        )
        // The nullable omCustomData argument and the tracker built above go into the module. The
        // adProgressTracking argument is not passed on.
        val adModule = AdModuleImpl(
            applicationModule,
            ad,
            activityResultListener,
            omCustomData,
            pageLoadTimeout,
            catalogFrameParams,
            null,
            trampolineChannel,
            adProgressTracker,
            null, null, null, null, null, null, null,
            // Defaults for the page-time recorder, web view client, MRAID interface, page-ready
            // timer, connection dialog, network monitor, video tracking and click-through view.
            64 or 512 or 1024 or 2048 or 4096 or 8192 or 16384 or 32768
        )
        // The delegate wraps the module, and the caller receives it only as a
        // ViewControllerMarker.
        return ViewControllerModuleDelegate(adModule)
    }

    // Each call returns a new ViewDependenciesImpl that holds only the listener and the UI
    // components.
    override fun createView(
        activityResultListener: ActivityResultListener,
        uiComponents: UiComponents
    ): ScreenListener = ViewDependenciesImpl(activityResultListener, uiComponents)

    // Null until a handler is given, either through the constructor or through setOmSdk.
    private var omSdkReference: AdHandler? = omSdkReference

    // The parameter is non-null, so this method can replace the handler but never clear it. The
    // field is null only if the constructor received null and this method has not been called
    // since.
    override fun setOmSdk(omSdk: AdHandler) {
        // Replaces any earlier handler. Only the most recent one is kept.
        omSdkReference = omSdk
    }

    // Read on each access, so later setOmSdk calls are visible.
    override val omSdk: AdHandler?
        get() = omSdkReference
}
