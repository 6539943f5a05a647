/*
 * sendClientError returns at once; the post runs in a coroutine of the given scope, named
 * ClientErrorController so it can be told apart when debugging. The body is the platform
 * parameters plus three error fields, sent as text, and a failed post is logged and never retried.
 */
package com.bytedance.android.analytics

import com.bytedance.android.ad.JsEngine
import com.bytedance.android.common.ClientErrorType
import com.bytedance.android.network.postRequest
import com.bytedance.android.parameters.PlatformData
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.network.NetworkResponse
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.DraraTixProperties
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * Posts each client error, with the platform parameters, to the error endpoint under the base
 * URL. The post goes over the network controller rather than through the core JS, so errors of
 * the core JS itself (an uncaught error while it loads) are reported too.
 */
class ClientErrorController(
    private val platformData: PlatformData,
    jsEngine: JsEngine,
    private val networkController: NetworkController,
    threadAssert: ThreadAssert,
    scope: CoroutineScope
) : ClientErrorControllerIf, CoroutineScope by (scope + CoroutineName("ClientErrorController")) {

    /**
     * severity is sent as given; this class sets no range for it.
     */
    override fun sendClientError(type: ClientErrorType, message: String, severity: Int) {
        // The coroutine runs in the given scope, so if that scope is cancelled, posts not yet sent
        // are dropped.
        launch {
            // The three error keys are added to what getParameters returns, so the body carries
            // the platform fields plus error_type, error_description and error_severity.
            val body = platformData.getParameters().apply {
                put("error_type", type.name)
                put("error_description", message)
                put("error_severity", severity)
            }
            // The URL is built from DraraTixProperties.baseUrl on every call, so a changed base
            // URL applies to the next error.
            val response = networkController.postRequest(
                "${DraraTixProperties.baseUrl}/client_errors",
                body.toString()
            )
            // A report that does not arrive is only logged; reporting it would loop.
            if (response is NetworkResponse.Failure) {
                DraraTixLog.e("Failed to send client error ${type.name}: ${response.errorMessage}")
            }
        }
    }
}
