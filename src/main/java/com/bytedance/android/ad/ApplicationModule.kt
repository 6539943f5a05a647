/*
 * Declares the shared services an ad needs: controllers for preload, consent, placements, caching,
 * network and preferences, the JS engine with its core-script store, platform data, and factories
 * that build an ad's view controller, a banner or a view. Per-ad modules extend this interface, so
 * the same members reach every ad. Most members are read-only properties; setOmSdk is the only
 * setter, and omSdk is the only nullable one. Its scope is the coroutine scope that shared work
 * such as error reporting launches in.
 */
package com.bytedance.android.ad

import android.content.Context
import com.bytedance.android.adconfig2.Ad2
import com.bytedance.android.adconfig2.RequiredInfo
import com.bytedance.android.adconfig2.UiComponents
import com.bytedance.android.analytics.AdProgressTracker
import com.bytedance.android.analytics.EventController2
import com.bytedance.android.common.ImageCacheManager2
import com.bytedance.android.common.ImageErrorContract
import com.bytedance.android.consent.ConsentController
import com.bytedance.android.hyprmxcontrol.EventListener
import com.bytedance.android.hyprmxcontrol.ScreenListener
import com.bytedance.android.hyprmxcontrol.ViewControllerMarker
import com.bytedance.android.om.AdHandler
import com.bytedance.android.parameters.PreloadedVastData
import com.bytedance.android.parameters.PlatformData
import com.bytedance.android.placement.PlacementController
import com.bytedance.android.preferences.PreferenceController
import com.bytedance.android.preload.CacheApi
import com.bytedance.android.preload.MraidController
import com.bytedance.android.preload.PreloadController
import com.bytedance.android.presentation.ActivityResultListener
import com.bytedance.android.trampoline.TrampolineEvent
import com.bytedance.android.update.CoreJsUpdater
import com.bytedance.android.update.PlacementLoader
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.network.NetworkController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import sdk.core.internal.base.power.PowerSaveModeListener

/**
 * Application-wide dependencies that every ad shares. AdModuleImpl forwards each of these members
 * to a wrapped instance, so a member added here also needs a forwarding override there.
 */
interface ApplicationModule {
    val preloadController: PreloadController

    val consentController: ConsentController

    val powerSaveModeListener: PowerSaveModeListener

    val placementController: PlacementController

    val initializationController: PlacementLoader

    val consentStatus: ConsentStatus

    val storePictureManager: ImageErrorContract

    /**
     * Builds the view controller for one ad from per-ad values. AdModuleImpl passes every argument
     * through unchanged, so the module argument need not be the receiver.
     */
    fun createAd(
        applicationModule: ApplicationModule,
        ad: Ad2,
        activityResultListener: ActivityResultListener,
        omCustomData: String?,
        pageLoadTimeout: Long,
        catalogFrameParams: String,
        trampolineChannel: ReceiveChannel<TrampolineEvent>,
        adProgressTracking: AdProgressTracker
    ): ViewControllerMarker

    /**
     * ClientErrorController launches its posts in the scope it is given, so if this is that scope,
     * cancelling it also drops error reports not yet sent.
     */
    val scope: CoroutineScope

    /**
     * Unlike createAd, it takes no module or ad, so the shared services come from the receiver
     * itself.
     */
    fun createBanner(
        activityResultListener: ActivityResultListener,
        imageCacheManager: ImageCacheManager2,
        platformData: PlatformData,
        preloadedVastData: PreloadedVastData,
        uiComponents: UiComponents,
        requiredInformation: List<RequiredInfo>
    ): EventListener

    /**
     * Sets the handler that omSdk returns. Per-ad modules forward both, so every wrapper around
     * one application module sees the same handler.
     */
    fun setOmSdk(omSdk: AdHandler)

    /**
     * Like createBanner, it takes only per-call values and draws everything else from the
     * receiver.
     */
    fun createView(activityResultListener: ActivityResultListener, uiComponents: UiComponents): ScreenListener

    val updateController: CoreJsUpdater

    /**
     * Nullable, so readers must handle a missing handler, while setOmSdk only accepts a non-null
     * one.
     */
    val omSdk: AdHandler?

    val imageCacheManager: ImageCacheManager2

    val distributorId: String

    /**
     * Every per-ad module built on this one gets its context from here, including the default
     * network monitor in AdModuleImpl.
     */
    val context: Context

    val cacheController: CacheApi

    val jsEngine: JsEngine

    val networkController: NetworkController

    /**
     * Every CoreJsStore method suspends, so it is called from a coroutine, for example one
     * launched in scope.
     */
    val storageHelper: CoreJsStore

    val platformData: PlatformData

    /**
     * ClientErrorController is one implementation: it posts errors over the network rather than
     * through the core script.
     */
    val clientErrorController: ClientErrorControllerIf

    val threadAssert: ThreadAssert

    val preferenceController: PreferenceController

    val preloadedVastData: PreloadedVastData

    val mraidController: MraidController

    val eventController: EventController2

    val userId: String
}
