package com.bytedance.android.ad

import android.annotation.TargetApi
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.bytedance.android.om.AdHandlerFactory
import com.bytedance.android.parameters.QueryParameters
import com.bytedance.android.placement.PlacementImpl
import com.bytedance.android.placement.PlacementImpl.PlacementDelegator
import com.bytedance.android.presentation.DefaultPresentationController
import com.bytedance.android.presentation.PresentationController
import com.bytedance.android.presentation.PresentationDelegator
import com.bytedance.android.update.Command
import com.bytedance.android.update.HyprState
import com.bytedance.android.update.PlacementState
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.core.DraraTixState
import com.draratix.android.sdk.placement.Placement
import com.draratix.android.sdk.utility.DraraTixLog
import java.io.FileNotFoundException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import org.json.JSONException

/**
 * Initializes the DraraTix SDK and routes placement and presentation calls.
 * @param distributorId the distributor id
 * @param userId the user id
 * @property applicationModule provides the dependencies for this controller
 */
class DraraTixController2 @JvmOverloads constructor(
    context: Context,
    distributorId: String,
    userId: String,
    consentStatus: ConsentStatus,
    private val applicationModule: ApplicationModule = DraraTixController(context.applicationContext,
        distributorId, userId, consentStatus = consentStatus)
) : ApplicationModule by applicationModule, Command, PlacementDelegator, PresentationDelegator, CoroutineScope {

    /**
     * The coroutine context comes from applicationModule.scope, so cancelling that scope in
     * cleanup also cancels work launched on this controller.
     */
    private val coroutineScope = applicationModule.scope
    /**
     * Only getPlacement reads this, to decide whether to warn.
     */
    private var status: DraraTixState = DraraTixState.NOT_INITIALIZED
    private lateinit var presentationController: PresentationController
    private lateinit var coreJS: String

    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * Closes the JS engine.
     */
    fun closeJsEngine() {
        applicationModule.jsEngine.close()
    }

    /**
     * Switches to a new version of the core JS.  When that fails, the placements of the current version are
     * fetched and loaded instead.
     * @param coreJsUrl the location of the new core JS
     * @param timeoutSeconds how long the download and the switch to the new core JS may take
     */
    suspend fun updateJavascript(coreJsUrl: String, timeoutSeconds: Long): InitResult {
        // Running means the new core JS took over, and the result carries the controller that now
        // owns the session. Any other state falls back to the placements of the current version.
        val state = applicationModule.updateController.updateJavascript(coreJsUrl, this, applicationModule.consentStatus, timeoutSeconds)
        if (state is HyprState.Running) {
            return InitResult.Initialized(state.draraTixController)
        }
        val placementState = applicationModule.initializationController.onUpgradeFailed("Could not go to the new version")
        if (placementState is PlacementState.Ready) {
            loadPlacements(placementState.placementJSON)
            return InitResult.Success
        }
        return InitResult.Failure
    }

    /**
     * DraraTix SDK initialization.  This method must be called before any placements can be loaded.
     * @param coreJS the core js passed in on an upgrade, or null on an initial call.
     * @return InitResult.Failure if something went wrong, otherwise the result of the initialization
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    suspend fun initialize(coreJS: String? = null): InitResult {
        setStatus(DraraTixState.INITIALIZING)

        // Initialize ad show and configure logic
        presentationController = DefaultPresentationController(
            applicationModule,
            applicationModule.userId,
            applicationModule.clientErrorController,
            applicationModule.context,
            applicationModule.jsEngine,
            this,
            applicationModule.platformData,
            applicationModule.powerSaveModeListener,
            applicationModule.threadAssert,
            applicationModule.scope
        )

        // This runs before the core JS is read from file, so a file it removes is not loaded
        // below.
        applicationModule.storageHelper.deleteSharedJSIfSdkVersionUpdated()

        try {
            // A null argument marks the initial call, which reads the stored core JS. A missing
            // file fails initialization with no further setup.
            this.coreJS = coreJS ?: applicationModule.storageHelper.getCoreJSFromFile()
        } catch (exception: FileNotFoundException) {
            DraraTixLog.e("Failed to find file exception: ${exception.localizedMessage}")
            setStatus(DraraTixState.INITIALIZATION_FAILED)
            return InitResult.Failure
        }

        if (!applicationModule.jsEngine.loadSharedJs(this.coreJS)) {
            DraraTixLog.e("There was a failure loading the shared JS")
            setStatus(DraraTixState.INITIALIZATION_FAILED)
            return InitResult.Failure
        }

        DraraTixLog.d("Shared JS successfully loaded")
        applicationModule.platformData.initGaid(applicationModule.context)

        // Initialize the asset cache
        initCache()

        applicationModule.consentController.initialize()
        applicationModule.preloadController.initialize()

        // This branches on the argument, not this.coreJS, which by now always holds the file
        // contents on an initial call.
        val result = if (coreJS == null) {
            // this is the initial load
            initializeBase()
        } else {
            // this is an update, so we handle this differently
            initializeFromUpgrade()
        }

        if (result is InitResult.Failure) {
            setStatus(DraraTixState.INITIALIZATION_FAILED)
        } else {
            setStatus(DraraTixState.INITIALIZATION_COMPLETE)
            // The new core JS is written to storage only on an upgrade that did not fail. A failed
            // upgrade leaves the stored file as it was.
            if (coreJS != null) {
                // Save the updated core js to storage.
                DraraTixLog.d("writeCoreJSToFile")
                if (!applicationModule.storageHelper.writeToCoreJSFile(coreJS)) {
                    DraraTixLog.e("There was a failure storing the core to disk")
                    setStatus(DraraTixState.INITIALIZATION_FAILED)
                    return InitResult.Failure
                }
                DraraTixLog.d("Successfully save update.")
            }
        }

        // If there were any uncaught errors, this will be true
        if (applicationModule.jsEngine.errorReported) {
            DraraTixLog.e("Uncaught errors detected while initializing.  Returning failure.")
            setStatus(DraraTixState.INITIALIZATION_FAILED)
            return InitResult.Failure
        }
        return result
    }

    suspend fun cleanup() {
        withContext(Dispatchers.IO) {
            // Close any streams before we clean up the coroutine scope
            applicationModule.cacheController.cleanup()
            applicationModule.cacheController.close()
        }

        // Clear all previously queued up events
        applicationModule.preferenceController.release()

        // Clean up the WebView
        applicationModule.powerSaveModeListener.release()

        // Close the JS engine.
        closeJsEngine()

        // Cancel the coroutine scope.
        applicationModule.scope.cancel()
    }

    /**
     * Init Om sdk
     */
    fun initOmSdk(omSdkUrl: String, omPartnerName: String, omApiVersion: String) {
        // Setting the ad listener must happen on the main thread.
        applicationModule.threadAssert.runningOnMainThread()
        applicationModule.setOmSdk(
            AdHandlerFactory.create(
                applicationModule.context,
                omPartnerName,
                omApiVersion,
                omSdkUrl,
                applicationModule.networkController,
                applicationModule.threadAssert
            )
        )
    }

    /**
     * @param placementName the name of the placement
     * @return the placement with the given name; a warning is logged if this controller is not initialized
     */
    override fun getPlacement(placementName: String): Placement? {
        // This only warns. The lookup still runs whatever the status is.
        if (status != DraraTixState.INITIALIZATION_COMPLETE) {
            DraraTixLog.w("DraraTix is not initialized.  Please call DraraTix.initialize and wait for DraraTixInitializationListener.setInitializationComplete to proceed")
        }
        return applicationModule.placementController.getPlacement(placementName)
    }

    /**
     * @param placementName the name of the placement to load
     */
    override fun loadPlacement(placementName: String) {
        applicationModule.placementController.loadAd(placementName)
    }

    /******************* SDK Initialization Methods */

    /**
     * Initialize the core components.
     */
    suspend fun initializeBase(): InitResult {
        // Loading and Idle hand initialization to another controller, whose Initialized result is
        // returned as is. Only Ready loads placements on this controller.
        when (val placementState = applicationModule.initializationController.initialize(
            this, QueryParameters(applicationModule.platformData, applicationModule.preloadedVastData)
        )) {
            is PlacementState.Loading -> return updateJavascript(placementState.coreJsUrl, UPGRADE_TIMEOUT_SECONDS)
            is PlacementState.Idle -> return rollbackCoreJS()
            is PlacementState.Ready -> loadPlacements(placementState.placementJSON)
            is PlacementState.Failed -> return InitResult.Failure
        }
        return InitResult.Success
    }


    fun loadPlacements(placementJSON: String) {
        try {
            // A parse error is only logged. The presentation controller is initialized either way.
            applicationModule.placementController.initializePlacements(placementJSON, this)
        } catch (e: JSONException) {
            DraraTixLog.e("Exception parsing placements")
        }

        presentationController.initialize()
    }

    /**
     * Initializes the SDK when upgrading
     */
    suspend fun initializeFromUpgrade(): InitResult {
        // On an upgrade, a further upgrade or rollback is refused, so these calls cannot chain
        // into endless version switches.
        return when (val placementState = applicationModule.initializationController.initialize(
            this, QueryParameters(applicationModule.platformData, applicationModule.preloadedVastData)
        )) {
            is PlacementState.Loading -> {
                DraraTixLog.e("Upgrade called during upgrade.")
                InitResult.Failure
            }
            is PlacementState.Idle -> {
                DraraTixLog.e("Rollback called during upgrade.")
                InitResult.Failure
            }
            is PlacementState.Ready -> {
                loadPlacements(placementState.placementJSON)
                InitResult.Success
            }
            else -> {
                DraraTixLog.e("Initialization failed during upgrade.")
                InitResult.Failure
            }
        }
    }

    /**
     * Overrides the sdk's completion endpoint
     */
    fun setCompletionEndpoint(completionEndpoint: String) {
        applicationModule.eventController.setCompletionEndpoint(completionEndpoint)
    }

    /**
     * Falls back to the previous version of the core js
     */
    internal suspend fun rollbackCoreJS(): InitResult {
        val state = applicationModule.updateController.sharedJSRollback(this, applicationModule.consentStatus)
        // Like updateJavascript, success here means another controller now runs the session.
        return if (state is HyprState.Running)InitResult.Initialized(state.draraTixController) else InitResult.Failure
    }

    /**
     * Overrides the sdk's duration update endpoint
     */
    fun setDurationUpdateEndpoint(durationUpdateEndpoint: String) {
        applicationModule.eventController.setDurationUpdateEndpoint(durationUpdateEndpoint)
    }

    /**
     * Overrides the sdk's sharing endpoint
     */
    fun setSharingEndpoint(sharingEndpoint: String) {
        applicationModule.eventController.setSharingEndpoint(sharingEndpoint)
    }

    /**
     * @param placementName name of the placement to be shown.
     */
    override fun showPlacement(placementName: String) {
        // An unknown name yields null, and the non-null cast then throws before anything is shown.
        val placement = getPlacement(placementName) as PlacementImpl
        presentationController.showAd(placement)
    }

    /**
     * A first run finds no stored ids, and null never equals a String, so the cache is always
     * cleared once and both ids are stored then.
     */
    suspend fun deleteCacheIfDistIdOrUserIdChanged(distributorId: String, userId: String) {
        withContext(Dispatchers.IO) {
            val prefs: SharedPreferences = applicationModule.context.getSharedPreferences(
                "draratix_prefs_internal",
                Context.MODE_PRIVATE
            )
            val oldDistributorId = prefs.getString("distributor_id", null)
            val oldUserId = prefs.getString("user_id", null)
            if (distributorId != oldDistributorId || userId != oldUserId) {
                DraraTixLog.d("Clearing cache because distributor id or user id was changed.")
                applicationModule.cacheController.clearCache()

                prefs.edit()
                    .putString("distributor_id", distributorId)
                    .putString("user_id", userId)
                    .apply()
            }
        }
    }

    suspend fun saveInitializationData(distributorId: String, userId: String) {
        withContext(Dispatchers.IO) {
            val prefs: SharedPreferences = applicationModule.context.getSharedPreferences(
                "draratix_prefs_internal",
                Context.MODE_PRIVATE
            )
            prefs.edit().putString("distributor_id", distributorId)
                .putString("user_id", userId)
                .apply()
        }
    }

    suspend fun deleteCacheIfVastCacheVersionUpdated() {
        withContext(Dispatchers.IO) {
            val prefs: SharedPreferences = applicationModule.context.getSharedPreferences(
                "draratix_prefs_internal",
                Context.MODE_PRIVATE
            )
            val oldDraraTixVastCacheVersion =
                prefs.getInt("vast_cache_version", 0)
            DraraTixLog.d("Saved DRARATIX_VAST_CACHE_VERSION: $oldDraraTixVastCacheVersion")
            DraraTixLog.d("Current DRARATIX_VAST_CACHE_VERSION: 3")

            // A missing key reads as 0, so a first run clears the cache, as does any stored
            // version other than 3. The current version is then stored so later runs skip the
            // clear.
            if (oldDraraTixVastCacheVersion != 3) {
                applicationModule.cacheController.clearCache()
                prefs.edit()
                    .putInt(
                        "vast_cache_version",
                        3
                    )
                    .apply()
            }
        }
    }

    suspend fun initCache() {
        // On the caller's (main) thread: initialize puts the loaded maps in place there.
        applicationModule.cacheController.initialize()
        withContext(Dispatchers.Default) {
            // The id check must run before saveInitializationData. Saving first would make the
            // stored ids match the current ones, and a changed id would never clear the cache.
            // If distributor id or user id changes, the cache is deleted.
            deleteCacheIfDistIdOrUserIdChanged(applicationModule.distributorId, applicationModule.userId)

            // Deletes the cache when the stored cache version differs from the current one.
            deleteCacheIfVastCacheVersionUpdated()

            // Persist data to storage on a backgrounded coroutine context.
            saveInitializationData(applicationModule.distributorId, applicationModule.userId)
        }
    }

    /**
     * @param status the new status
     */
    fun setStatus(status: DraraTixState) {
        DraraTixLog.d("Initialization Status transitioning from ${this.status} to $status")
        this.status = status
    }

    companion object {
        /** The script's Loading carries versions, not a time limit, so the upgrade gets this one. */
        private const val UPGRADE_TIMEOUT_SECONDS = 30L

        /**
         * This method will transfer placements from one session to the next.
         */
        fun transferPlacements(newDraraTixController: DraraTixController2, oldDraraTixController: DraraTixController2) {
            // Each placement is re-pointed to the new controller, so later load and show calls go
            // there. The cast requires the new set to be mutable, or it throws ClassCastException.
            // The old set keeps its entries.
            oldDraraTixController.applicationModule.placementController.placements.forEach { p ->
                p.delegator = newDraraTixController
                (newDraraTixController.applicationModule.placementController.placements as MutableSet<PlacementImpl>).add(p)
            }
        }

    }

    /**
     * Initialized carries the controller that replaced this one after an upgrade or rollback.
     * Success means this controller loaded its placements.
     */
    sealed class InitResult {
        object Success : InitResult()
        object Failure : InitResult()
        class Initialized(val draraTixController: DraraTixController2) : InitResult()
    }
}
