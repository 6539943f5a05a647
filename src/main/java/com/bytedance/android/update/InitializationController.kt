/*
 * Runs SDK initialization through a JavaScript controller inside a WebView and turns its callbacks
 * into one suspended result. initialize stores the caller's continuation, injects a script that
 * builds and starts the JS controller, and waits for the page to call back through the interface
 * registered as "HYPRInitListener". Each callback that ends the wait goes through complete, which
 * resumes the stored continuation once with a PlacementState and detaches the message listener.
 * onUpgradeFailed reuses the same continuation slot to wait for the page's answer after a failed
 * upgrade. Endpoint and OM SDK callbacks are forwarded to the command given to initialize, so
 * initialize must run before the page sends them.
 */
package com.bytedance.android.update

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.JavascriptInterface
import com.bytedance.android.ad.JsEngine
import com.bytedance.android.ad.DraraTixController2
import com.bytedance.android.ad.MessageSink
import com.bytedance.android.ad.WebViewEngine
import com.bytedance.android.common.ClientErrorType
import com.bytedance.android.parameters.PlatformData
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.model.ParameterCollectorIf
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.DraraTixProperties
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.net.URL
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@SuppressLint(value = ["AddJavascriptInterface"])
class InitializationController(
    private val jsEngine: JsEngine,
    private val platformData: PlatformData,
	private val errorCaptureController: ClientErrorControllerIf,
    private val context: Context,
    scope: CoroutineScope,
    assert: ThreadAssert,
) : PlacementLoader, MessageSink, CoroutineScope {

    /**
     * Child of the injected scope, named for coroutine debugging; every launch in this class runs
     * here.
     */
    override val coroutineContext: CoroutineContext = scope.coroutineContext + CoroutineName("InitializationController")

    /**
     * Registered at construction so the bridge exists before any injected script calls it; the
     * cast throws if the engine is not a WebViewEngine.
     */
    init {
        (jsEngine as WebViewEngine).addJsInterface(this, "HYPRInitListener")
    }

    /**
     * Pending caller; null means nothing is waiting or the wait was already resumed.
     */
    private var continuation: Continuation<PlacementState>? = null
    /**
     * Being lateinit, the endpoint and OM SDK callbacks throw if the page sends them before
     * initialize has stored a command.
     */
    private lateinit var initializationDelegator: Command

    override suspend fun initialize(
        commander: Command,
        parameterCollector: ParameterCollectorIf,
    ): PlacementState {
        return suspendCoroutine {
            initializationDelegator = commander
            continuation = it
            val baseURL = URL(DraraTixProperties.baseUrl)
            // URL.port is -1 when no port is written, so a base URL with port 8443 gives
            // "host:8443" and one without a port gives just the host.
            val baseURLString = if (baseURL.port != -1) {
                "${baseURL.host}:${baseURL.port}"
            } else {
                baseURL.host
            }
            (jsEngine as WebViewEngine).addListener(this)
            launch {
                // getParameters() is spliced into the script text as the argument expression.
                jsEngine.evaluate(
                    """
          const HYPRInitializationController = new InitializationController("$baseURLString");
          HYPRInitializationController.initialize(${parameterCollector.getParameters()});
          """,
                )
            }
        }
    }

    override suspend fun onUpgradeFailed(errorMessage: String): PlacementState {
        return suspendCoroutine {
            DraraTixLog.e(errorMessage)
            // The next complete call resumes this caller with whatever the page reports.
            continuation = it
            errorCaptureController.sendClientError(
                ClientErrorType.HYPRErrorTypeSDKInternalError,
                errorMessage,
                4
            )
            // Escape the message so it stays a single JavaScript string literal.
            val escapedMessage = errorMessage
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
            launch {
                jsEngine.evaluate("HYPRInitializationController.javascriptUpgradeFailed('$escapedMessage');")
            }
        }
    }

    override fun onMessage(error: String) {
        complete(PlacementState.Failed(error))
    }

    private fun complete(state: PlacementState) {
        // Late or duplicate callbacks are reported and dropped, because resuming a continuation
        // twice throws IllegalStateException.
        if (continuation == null) {
            errorCaptureController.sendClientError(
                ClientErrorType.HYPRErrorTypeSDKInternalError,
                "Initialization received complete already. Ignoring ${state::class.java.simpleName}",
                4
            )
            return
        }
        continuation?.let {
            // Cleared before resuming, so a callback that arrives during resume sees null.
            continuation = null
            it.resume(state)
            (jsEngine as WebViewEngine).removeListener(this)
        }
    }

    @JavascriptInterface
    fun initializationSuccessWithPlacements(
        placementsJsonString: String, mobileJSVersion: Int
    ) {
        // Stored before resuming, so the resumed caller already sees the new version.
        platformData.mobileJsVersion = mobileJSVersion
        complete(PlacementState.Ready(placementsJsonString))
    }

    @JavascriptInterface
    fun initializationFailed(error: String) {
        // Any error text containing "406", such as "status 406", resolves to Idle instead of
        // Failed.
        if (error.contains("406")) {
            complete(PlacementState.Idle.INSTANCE)
        } else {
            complete(PlacementState.Failed(error))
        }
    }

    @JavascriptInterface
    fun updateJavascript(url: String, jsVersion: Int, subVersion: Int) {
        DraraTixLog.d("updateJavascript to version $jsVersion")
        // Hands the script URL and versions to the caller as a Loading state.
        complete(PlacementState.Loading(url, jsVersion, subVersion))
    }

    @JavascriptInterface
    fun setSharingEndpoint(sharingEndpoint: String) {
        // Run in this scope so the suspend setter can run; the cast throws if the command is not a
        // DraraTixController2.
        launch {
            (initializationDelegator as DraraTixController2).setSharingEndpoint(sharingEndpoint)
        }
    }

    @JavascriptInterface
    fun setCompletionEndpoint(completionEndpoint: String) {
        launch {
            (initializationDelegator as DraraTixController2).setCompletionEndpoint(completionEndpoint)
        }
    }

    @JavascriptInterface
    fun setDurationUpdateEndpoint(durationUpdateEndpoint: String) {
        launch {
            (initializationDelegator as DraraTixController2).setDurationUpdateEndpoint(durationUpdateEndpoint)
        }
    }

    @JavascriptInterface
    fun initializeOMSDK(omSdkUrl: String, omPartnerName: String, omApiVersion: String) {
        launch {
            (initializationDelegator as DraraTixController2).initOmSdk(omSdkUrl, omPartnerName, omApiVersion)
        }
    }

    @JavascriptInterface
    fun setEnableAllLogs(isEnabled: Boolean) {
        // Applies the page's logging switch through the stored context.
        launch {
            DraraTixLog.setAllLoggingEnabled(context, isEnabled)
        }
    }
}
