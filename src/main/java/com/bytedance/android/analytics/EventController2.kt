/*
 * Declares the ad tracking calls. Three setters replace the HTTP endpoints, and the send methods
 * report completion, web impressions, playhead updates, time spent and pixel tags.
 */
package com.bytedance.android.analytics

import org.json.JSONObject

/**
 * Sends the tracking events of a shown ad: over HTTP to the endpoints, which the core JS may
 * override, or through the core JS.
 */
interface EventController2 {
    fun setCompletionEndpoint(endpoint: String)

    fun setDurationUpdateEndpoint(endpoint: String)

    fun setSharingEndpoint(endpoint: String)

    /**
     * The only call that suspends and returns an outcome: Success, or a Failure carrying a code
     * and a message.
     */
    suspend fun sendOfferCompletionRequest(
        uid: String,
        rewardToken: String,
        token: String,
        viewingId: String
    ): CompletionResult

    fun sendTrackWebImpression(destinationUrl: String, viewingId: String)

    fun sendDurationUpdateTracking(token: String, viewingId: String, playheadTime: String)

    fun sendWebTrafficTimeSpentWithData(destinationUrl: String, time: JSONObject)

    fun sendPixelTrackingEvents(imageTagsToFire: String)
}
