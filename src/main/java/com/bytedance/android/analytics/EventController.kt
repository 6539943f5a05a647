/*
 * Sends ad analytics in three ways. The offer-completion request goes straight to an HTTP endpoint
 * and returns its outcome, and duration updates are posted in the background. Web-traffic and
 * pixel events are handed to a JavaScript controller on the JS engine. The three endpoints start
 * from the base URL and can be replaced at runtime; an invalid replacement is reported as a client
 * error and leaves the old value in place. Background work runs in this class's own scope on the
 * main dispatcher.
 */
package com.bytedance.android.analytics

import android.webkit.URLUtil
import com.bytedance.android.ad.JsEngine
import com.bytedance.android.common.ClientErrorType
import com.bytedance.android.network.postRequest
import com.bytedance.android.network.sendRequest
import com.bytedance.android.hyprmxcontrol.OmSdkHelper
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.model.ParameterCollectorIf
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.network.NetworkResponse
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.DraraTixProperties
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import org.json.JSONException
import org.json.JSONObject

internal class EventController(
    private val jsEngine: JsEngine,
    private val distributorId: String,
    private val userId: String,
    private val baseParameters: ParameterCollectorIf,
    private val clientErrorController: ClientErrorControllerIf,
    internal val networkController: NetworkController,
    private val threadAssert: ThreadAssert
) : CoroutineScope, EventController2 {
    /**
     * A SupervisorJob lets one failed launch fail alone without cancelling the scope or the other
     * launched calls.
     */
    private val supervisorJob = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = supervisorJob + Dispatchers.Main

    /**
     * The endpoint for ad reward completion requests.
     */
    private var completionEndpoint: String =
        "${DraraTixProperties.baseUrl}/offer_completion/complete"

    /**
     * The endpoint for ad sharing requests.
     */
    internal var sharingEndpoint: String =
        "${DraraTixProperties.baseUrl}/sharings"

    /**
     * The endpoint for ad duration update requests.
     */
    private var durationUpdateEndpoint: String =
        "${DraraTixProperties.baseUrl}/viewings"

    /**
     * Set the completion endpoint.
     */
    override fun setCompletionEndpoint(endpoint: String) {
        // A rejected endpoint keeps the previous value, whether that is the default or one set
        // earlier.
        if (URLUtil.isValidUrl(endpoint)) {
            completionEndpoint = endpoint
        } else {
            reportInvalidEndpoint(endpoint)
        }
    }

    /**
     * Set the duration update endpoint.
     */
    override fun setDurationUpdateEndpoint(endpoint: String) {
        if (URLUtil.isValidUrl(endpoint)) {
            durationUpdateEndpoint = endpoint
        } else {
            reportInvalidEndpoint(endpoint)
        }
    }

    /**
     * Set the sharing endpoint.
     */
    override fun setSharingEndpoint(endpoint: String) {
        if (URLUtil.isValidUrl(endpoint)) {
            sharingEndpoint = endpoint
        } else {
            reportInvalidEndpoint(endpoint)
        }
    }

    /**
     * Only reports the endpoint through the client error controller; it changes no endpoint.
     */
    fun reportInvalidEndpoint(endpoint: String) {
        clientErrorController.sendClientError(
            ClientErrorType.HYPRErrorInvalidEndpoint,
            "Invalid Endpoint: $endpoint",
            4
        )
    }

    /**
     * Sends the offer completion request with the provided details.
     *
     * @param uid The user identifier.
     * @param rewardToken The reward token.
     * @param token The request token.
     * @param viewingId The viewing identifier.
     */
    override suspend fun sendOfferCompletionRequest(
        uid: String,
        rewardToken: String,
        token: String,
        viewingId: String
    ): CompletionResult {
        // Stays 0 unless the network layer returns a Failure, so exceptions and non-successful
        // Success responses reach the caller with code 0.
        var errorCode = 0
        var errorMessage = "Error sending completion request"
        try {
            // The base parameters are extended with the four request values and sent as a JSON
            // string body.
            val params = baseParameters.getParameters().apply {
                put("uid", uid)
                put("reward_token", rewardToken)
                put("token", token)
                put("viewing_id", viewingId)
            }

            val httpBody = params.toString()
            when (val response = networkController.postRequest(completionEndpoint, httpBody)) {
                is NetworkResponse.Success -> {
                    if (response.isResponseCodeSuccessful) {
                        // A 202 is still returned as success, but it is also reported as a client
                        // error first.
                        if (response.code == HttpURLConnection.HTTP_ACCEPTED) {
                            clientErrorController.sendClientError(
                                ClientErrorType.HYPRErrorTypePostOfferQuestionsNotSupported,
                                "202 response from offer completion request.",
                                5
                            )
                        }
                        // A Success whose code is not successful skips this return and falls
                        // through to the Failure below with the default message.
                        return CompletionResult.Success
                    }
                }
                is NetworkResponse.Failure -> {
                    errorMessage = "Failed to make http request. response: ${response.errorMessage}"
                    errorCode = response.code
                }
            }
        } catch (exception: Exception) {
            // Any exception, from parameter collection through the request, ends here with
            // errorCode still 0.
            errorMessage = "Error sending completion request: ${exception.message}"
        }
        DraraTixLog.d(errorMessage)
        return CompletionResult.Failure(errorCode, errorMessage)
    }

    override fun sendTrackWebImpression(destinationUrl: String, viewingId: String) {
        // Launched on the main dispatcher so the caller returns at once; the JavaScript call is
        // built with quoted arguments.
        launch {
            val javaScriptObject =
                "HYPREventController.sendWebTrafficVisitEvent(${JSONObject.quote(destinationUrl)}, ${JSONObject.quote(viewingId)})"
            OmSdkHelper.JsEvaluator.evaluate(jsEngine = jsEngine, javaScriptObject = javaScriptObject)
        }
    }

    override fun sendDurationUpdateTracking(token: String, viewingId: String, playheadTime: String) {
        // Must be called on the main thread; the assertion runs before any work.
        threadAssert.runningOnMainThread()

        // The body is built before launching, so the coroutine only sends it. The catch blocks
        // cover building and launching, not failures inside sendRequest.
        val jsonBody = JSONObject()
        try {
            jsonBody.put("duration", playheadTime)
            jsonBody.put("distributorid", distributorId)
            jsonBody.put("uid", userId)
            jsonBody.put("token", token)

            launch {
                // The viewing ID is appended as a path segment, for example base ".../viewings"
                // and ID "v1" give ".../viewings/v1".
                val endpoint = "$durationUpdateEndpoint/$viewingId"
                networkController.sendRequest(endpoint,  jsonBody.toString())
            }
        } catch (e: JSONException) {
            threadAssert.shouldNeverBeCalled(e.message)
        } catch (e: IllegalArgumentException) {
            DraraTixLog.e("Error sending duration updates: ${e.message}")
        }
    }

    override fun sendWebTrafficTimeSpentWithData(destinationUrl: String, time: JSONObject) {
        launch {
            val javaScriptObject =
                "HYPREventController.sendWebTrafficTimeSpent(${JSONObject.quote(destinationUrl)}, ${JSONObject.quote(time.toString())})"
            OmSdkHelper.JsEvaluator.evaluate(jsEngine = jsEngine, javaScriptObject = javaScriptObject)
        }
    }

    override fun sendPixelTrackingEvents(imageTagsToFire: String) {
        launch {
            // The whole tag list is passed as one quoted string.
            val javaScriptObject = "HYPREventController.sendPixelTrackingEvents(${JSONObject.quote(imageTagsToFire)})"
            OmSdkHelper.JsEvaluator.evaluate(jsEngine = jsEngine, javaScriptObject = javaScriptObject)
        }
    }
}
