/*
 * Swaps the SDK's JavaScript engine controller for a new one. It either downloads new core
 * JavaScript and builds a fresh controller from it, or deletes the stored core JavaScript and
 * rebuilds without it. Both paths copy the old controller's context, distributor id and user id,
 * add the given consent status, and initialize the new controller. On success, placements move
 * from the old controller to the new one, which is returned as Running. On failure the new engine
 * is closed and Uninitialized is returned. updateJavascript chains the download and rebuild under
 * one timeout.
 */
package com.bytedance.android.update

import com.bytedance.android.ad.CoreJsStore
import com.bytedance.android.ad.DraraTixController2
import com.bytedance.android.ad.StorageHelper
import com.bytedance.android.common.ClientErrorType
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.network.ConnectionConfiguration
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.network.NetworkResponse
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

class UpdateController(
    val networkController: NetworkController,
    val storageHelper: CoreJsStore,
    val errorCaptureController: ClientErrorControllerIf,
) : CoreJsUpdater {

    override suspend fun sharedJSRollback(
        controller: DraraTixController2,
        consentStatus: ConsentStatus,
    ): HyprState {
        DraraTixLog.v("Received SDK Rollback Message.")
        // The rollback needs the store to be a StorageHelper, and the delete result decides the
        // branch: only a removed downloaded file leads to a rebuild.
        val weDeletedCoreJS = (storageHelper as StorageHelper).deleteCoreJSFile()
        if (weDeletedCoreJS) {
            // Rebuild the controller without a downloaded core JS
            val newController = DraraTixController2(
                controller.context,
                controller.distributorId,
                controller.userId,
                consentStatus
            )
            // Passing null initializes without supplied core JS, unlike onUpdateJavascript, which
            // passes the downloaded string.
            val success = newController.initialize(null)
            return if (success is DraraTixController2.InitResult.Success) {
                // Placements move only after initialization succeeds, so a failed rebuild leaves
                // them on the old controller.
                DraraTixController2.transferPlacements(newController, controller)
                HyprState.Running(newController)
            } else {
                // The unused engine is closed here because the new controller is dropped and would
                // otherwise keep its engine open.
                newController.closeJsEngine()
                HyprState.Uninitialized.INSTANCE
            }
        } else {
            // No downloaded core JS was removed, so there is nothing to roll back
            errorCaptureController.sendClientError(
                ClientErrorType.HYPRErrorTypeSDKInternalError,
                "Rollback requested against base SDK",
                3
            )
            // Both this branch and a failed re-initialization return Uninitialized, so the
            // returned state alone does not tell them apart.
            return HyprState.Uninitialized.INSTANCE
        }
    }

    /**
     * Rebuild the internal [controller] with a new [newCoreJs] javascript content string.
     */
    suspend fun onUpdateJavascript(
        newCoreJs: String, controller: DraraTixController2, consentStatus: ConsentStatus
    ): HyprState {
        val newController = DraraTixController2(
            controller.context,
            controller.distributorId,
            controller.userId,
            consentStatus
        )
        // Initialization runs with the caller's consent status rather than anything read from the
        // old controller.
        val success = newController.initialize(newCoreJs)
        return if (success is DraraTixController2.InitResult.Success) {
            DraraTixController2.transferPlacements(newController, controller)
            HyprState.Running(newController)
        } else {
            newController.closeJsEngine()
            HyprState.Uninitialized.INSTANCE
        }
    }

    /**
     * Request new javascript for the SDK.
     *
     * Returns [CoreJsUpdate.UpdateFailed] when the network response is not successful.
     */
    suspend fun requestNewJavascript(
        url: String, timeout: Long
    ): CoreJsUpdate {
        // The timeout arrives in milliseconds from updateJavascript and is narrowed with toInt,
        // which keeps only the low 32 bits of larger values.
        val newJavascriptResponse = networkController.getRequest(
            url, ConnectionConfiguration(connectionTimeout = timeout.toInt())
        )
        // Both checks must pass: a Success response whose status code is not successful, such as
        // 404, still gives UpdateFailed.
        return if (newJavascriptResponse is NetworkResponse.Success && newJavascriptResponse.isResponseCodeSuccessful()) {
            CoreJsUpdate.Updated(newJavascriptResponse.value)
        } else {
            CoreJsUpdate.UpdateFailed("Error upgrading javascript with unsuccessful network response.")
        }
    }

    /**
     * Download new javascript and upgrade the internal controller.
     */
    override suspend fun updateJavascript(
        url: String,
        controller: DraraTixController2,
        consentStatus: ConsentStatus,
        timeoutSeconds: Long
    ): HyprState {
        try {
            // With timeoutSeconds of 10, the whole download-and-rebuild gets 10000 ms, and the
            // request alone also gets a 10000 ms connection timeout.
            return withTimeout(timeoutSeconds * 1000) {
                val newJs = requestNewJavascript(url, timeoutSeconds * 1000)
                if (newJs is CoreJsUpdate.Updated) {
                    val state = onUpdateJavascript(newJs.newCoreJs, controller, consentStatus)
                    if (state is HyprState.Running) {
                        return@withTimeout state
                    }
                }
                // This is reached when the download fails or the rebuilt controller is not
                // Running, and it is distinct from the Initialized result given for a timeout or
                // exception.
                return@withTimeout HyprState.Uninitialized.INSTANCE
            }
        } catch (timeout: Exception) {
            // The caller's cancellation is passed on; a timeout or any other failure gives Initialized.
            if (timeout is CancellationException && timeout !is TimeoutCancellationException) throw timeout
            return HyprState.Initialized.INSTANCE
        }
    }
}
