/*
 * Downloads the OM SDK JavaScript from the given URL through the controller's network controller.
 * Only a success result with a successful response code is stored in controller.omSdkJs; any other
 * outcome is just logged with the URL.
 */
package com.bytedance.android.om

import com.bytedance.android.network.fetch
import com.draratix.android.sdk.network.NetworkResponse
import com.draratix.android.sdk.utility.DraraTixLog

internal class FetchOmSdkJsLibrary(private val controller: DefaultOpenMeasurementController,
                                   private val url: String) {

     suspend fun fetchOmSdkJsLibrary() {
        val result = controller.networkController.fetch(url)
        if (result is NetworkResponse.Success && result.isResponseCodeSuccessful) {
            controller.omSdkJs = result.value
        } else {
            DraraTixLog.e(
                "Error with network call to fetch OM SDK js library. " + url
            )
        }
    }
}
