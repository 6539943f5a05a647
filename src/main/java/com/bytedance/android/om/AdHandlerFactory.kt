/*
 * Builds the measurement controller and starts the script download without waiting for it, so
 * callers get a controller whose script is still empty.
 */
package com.bytedance.android.om

import android.content.Context
import com.bytedance.android.adsession.Partner
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.network.NetworkController
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object AdHandlerFactory {
    /** Builds the controller and starts the download of the measurement script from [omSdkUrl]. */
    fun create(
        context: Context,
        omPartnerName: String,
        omApiVersion: String,
        omSdkUrl: String,
        networkController: NetworkController,
        threadAssert: ThreadAssert
    ): AdHandler {
        val controller = DefaultOpenMeasurementController(
            context, Partner(omPartnerName, omApiVersion), networkController, threadAssert
        )
        // Runs on the main dispatcher and is not awaited; session hosts created before the
        // download lands get the empty script.
        MainScope().launch { FetchOmSdkJsLibrary(controller, omSdkUrl).fetchOmSdkJsLibrary() }
        return controller
    }
}
