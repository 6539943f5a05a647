/*
 * Posts the held JSON, serialized to a string, to the event controller's sharing endpoint through
 * its network controller.
 */
package com.bytedance.android.analytics

import com.bytedance.android.network.postRequest
import org.json.JSONObject

internal class SharingTrackingSender(
    private val tracking: EventController,
    private val json: JSONObject,
) {

    suspend fun sendSharingTracking() {
        tracking.networkController.postRequest(
            tracking.sharingEndpoint,
            json.toString()
        )
    }
}
