/*
 * Sends one tracking request by fetching the given URL through the holder's network controller,
 * and logs an error when the response code is unsuccessful.
 */
package com.bytedance.android.vast

import com.bytedance.android.network.fetch
import com.draratix.android.sdk.utility.DraraTixLog

class VastTrackingRequest(private val networkHolder: VastNetworkHolder, private val trackingUrl: String) {

    suspend fun send() {
        val response = networkHolder.networkController.fetch(trackingUrl)
        if (!response.isResponseCodeSuccessful()) {
            DraraTixLog.e("Error sending vast tracking for url $trackingUrl")
        }
    }
}
