/*
 * Connects a JavaScript presentation engine to the Android activities that show ads. Native calls
 * such as initialize, showAd, dismissal, reward and required-info results become JavaScript
 * statements, each run on the engine inside a coroutine. Methods marked @JavascriptInterface take
 * calls back from the page. They look up the placement by name and either notify its listener or
 * start an offer, no-offer or required-info activity. Objects built by applicationModule reach
 * those activities through static fields on ModuleReferences, which dismissal and cancel clear.
 * initialize must run first, because every later JS statement uses the global object it declares.
 */
package com.bytedance.android.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface
import com.bytedance.android.ad.JsEngine
import com.bytedance.android.ad.ApplicationModule
import com.bytedance.android.ad.WebViewEngine
import com.bytedance.android.adconfig2.Ad2
import com.bytedance.android.analytics.AdProgressTracker2
import com.bytedance.android.adconfig2.PageLoadConfig
import com.bytedance.android.adconfig2.RequiredInfo
import com.bytedance.android.adconfig2.UiComponents
import com.bytedance.android.common.ClientErrorType
import com.bytedance.android.common.Result
import com.bytedance.android.hyprmxcontrol.ModuleReferences
import com.bytedance.android.parameters.PlatformData
import com.bytedance.android.placement.PlacementImpl
import com.bytedance.android.trampoline.TrampolineEvent
import com.draratix.android.sdk.activity.DraraTixNoOffersActivity
import com.draratix.android.sdk.activity.DraraTixOfferViewerActivity
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.core.DraraTixErrors
import com.draratix.android.sdk.placement.RewardedPlacementListener
import com.draratix.android.sdk.utility.DraraTixLog
import sdk.core.internal.base.power.PowerSaveModeListener
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.json.JSONObject

/**
 * JS interface implementation of PresentationController. Registers itself with the JS engine
 * and dispatches presentation events to it.
 */
@SuppressLint("AddJavascriptInterface")
class DefaultPresentationController(
    private val applicationModule: ApplicationModule,
    val userId: String,
    val clientErrorController: ClientErrorControllerIf,
    val context: Context,
    private val jsEngine: JsEngine,
    val presentationDelegator: PresentationDelegator,
    val platformData: PlatformData,
    powerSaveModeListener: PowerSaveModeListener,
    threadAssert: ThreadAssert,
    scope: CoroutineScope
) : PresentationController, ActivityResultListener, CoroutineScope by scope + CoroutineName(
    "DefaultPresentationController") {

    /**
     * Set only by startOfferViewer. It stays null until the first offer parses, and while it is
     * null the safe-call sends in the trampoline callbacks drop their events.
     */
    var messageChannel: Channel<TrampolineEvent>? = null

    init {
        (jsEngine as WebViewEngine).addJsInterface(this, JS_INTERFACE_NAME)
    }

    override fun initialize() {
        // Declares a global const that holds a new PresentationController built from a JSON object
        // with the user id, e.g. {"userId":"u1"}. Evaluating this a second time in the same JS
        // scope fails with a redeclaration error.
        launch {
            jsEngine.evaluate("""
                const $JS_KEY_PRESENTATION_CONTROLLER = new $JS_CLASS_PRESENTATION_CONTROLLER(${JSONObject().put(
                JS_PROPERTY_USER_ID, userId
            )});
            """.trimIndent())
        }
    }

    override fun showAd(placement: PlacementImpl) {
        // JSONObject.quote makes the placement name one escaped JS string literal, so main becomes
        // "main", and quotes or backslashes inside a name cannot end the literal early.
        launch {
            jsEngine.evaluate(
                "$JS_KEY_PRESENTATION_CONTROLLER.$JS_FUNCTION_SHOW_AD(${JSONObject.quote(placement.placementName)});")
        }
    }

    override fun onAdDismissed(successFullyPlayed: Boolean) {
        // The references are cleared at once, before the JS notification is queued, so they are
        // released even if the evaluation runs later.
        ModuleReferences.clearReferences()
        launch {
            jsEngine.evaluate(
                "$JS_KEY_PRESENTATION_CONTROLLER.$JS_FUNCTION_AD_DISMISSED($successFullyPlayed);")
        }
    }

    override fun onAdRewarded() {
        launch {
            jsEngine.evaluate("$JS_KEY_PRESENTATION_CONTROLLER.$JS_FUNCTION_AD_REWARDED();")
        }
    }

    override fun requiredInfoPresentationCompletedWithParams(requiredInfoParams: String) {
        launch {
            // requiredInfoParams is inserted unquoted, so it must already be a valid JavaScript
            // expression such as a JSON object literal.
            jsEngine.evaluate(
                "$JS_KEY_PRESENTATION_CONTROLLER.$JS_FUNCTION_REQUIRED_INFO_DID_FINISH($requiredInfoParams);")
        }
    }

    /**
     * showRequiredInfo also calls this when the required-info list fails to parse.
     */
    override fun requiredInfoPresentationCancelled() {
        launch {
            jsEngine.evaluate("$JS_KEY_PRESENTATION_CONTROLLER.$JS_FUNCTION_REQUIRED_INFO_CANCELED();")
        }
    }

    @JavascriptInterface
    fun adStarted(placementName: String) {
        // WebView calls @JavascriptInterface methods on a background thread, so each callback
        // hands its work to this controller's scope through launch. Each callback also requires
        // the placement found for the name to be a PlacementImpl, or the cast throws.
        launch {
            val placement =
                presentationDelegator.getPlacement(placementName) as PlacementImpl
            placement.listener?.onAdStarted(placement)
        }
    }

    @JavascriptInterface
    fun adFinished(placementName: String) {
        launch {
            val placement =
                presentationDelegator.getPlacement(placementName) as PlacementImpl
            // Here true tells the listener the ad ran to completion. adCanceled uses the same
            // callback with false.
            placement.listener?.onAdClosed(placement, true)
        }
    }

    @JavascriptInterface
    fun adCanceled(placementName: String) {
        launch {
            val placement =
                presentationDelegator.getPlacement(placementName) as PlacementImpl
            placement.listener?.onAdClosed(placement, false)
            // Unlike adFinished, a cancel also releases the shared references, and it does so
            // after the listener has been told.
            ModuleReferences.clearReferences()
        }
    }

    @JavascriptInterface
    fun adDisplayError(placementName: String, errorMsg: String) {
        launch {
            // The same message text goes both to the debug log and to the client error report.
            val error = "adDisplayError with error: $errorMsg"
            DraraTixLog.d(error)
            val placement =
                presentationDelegator.getPlacement(placementName) as PlacementImpl
            placement.listener?.onAdDisplayError(placement, DraraTixErrors.DISPLAY_ERROR)
            clientErrorController.sendClientError(ClientErrorType.HYPRErrorAdDisplay, error, 2)
        }
    }

    @JavascriptInterface
    fun adRewarded(placementName: String, rewardText: String, rewardQuantity: String) {
        launch {
            val placement =
                presentationDelegator.getPlacement(placementName) as PlacementImpl
            val placementListener = placement.listener
            // Only listeners that implement RewardedPlacementListener hear about rewards; other
            // listeners are skipped. The quantity arrives from JS as a string and is parsed to an
            // Int, so "5" gives 5, while a non-numeric value makes parseInt throw inside the
            // coroutine.
            if (placementListener is RewardedPlacementListener) {
                placementListener.onAdRewarded(placement, rewardText, Integer.parseInt(rewardQuantity))
            }
        }
    }

    /**
     * MRAID, web and webtraffic offers all go through startOfferViewer with no omCustomData. Only
     * showVastOffer passes one.
     */
    @JavascriptInterface
    fun showMraidOffer(
        adJSONString: String, uiComponentsString: String, placementName: String, initiationTimeout: Long, params: String) {
        launch {
            startOfferViewer(
                adJSONString, initiationTimeout, params, null)
        }
    }

    @JavascriptInterface
    fun showVastOffer(adJSONString: String, initiationTimeout: Long, params: String, omCustomData: String) {
        launch {
            startOfferViewer(adJSONString, initiationTimeout, params, omCustomData)
        }
    }

    @JavascriptInterface
    fun showWebOffer(adJSONString: String, uiComponentsString: String, initiationTimeout: Long, params: String) {
        launch {
            startOfferViewer(
                adJSONString, initiationTimeout, params, null)
        }
    }

    @JavascriptInterface
    fun showNoAd(uiComponentsString: String) {
        launch {
            val intent = Intent(context, DraraTixNoOffersActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that may not be an
            // Activity. The same flag is set before the other two activity launches.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The view is stored in sharedDependencies before the activity starts, the same order
            // that startOfferViewer and showRequiredInfo keep for their own shared objects.
            ModuleReferences.sharedDependencies = applicationModule.createView(
                this@DefaultPresentationController,
                UiComponents.Companion(null).parse(uiComponentsString))
            safeDkStartActivity(context, intent)
        }
    }

    @JavascriptInterface
    fun showWebtrafficOffer(adJSONString: String, uiComponentsString: String, initiationTimeout: Long, params: String) {
        launch {
            startOfferViewer(
                adJSONString, initiationTimeout, params, null)
        }
    }

    @JavascriptInterface
    fun showRequiredInfo(requiredInfoString: String, uiComponentsString: String) {
        launch {
            val intent = Intent(context, DraraTixRequiredInformationActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // On success, the parsed list and the UI components go into createBanner, and the
            // result is stored in sharedFactory before the activity starts. On failure, no
            // activity starts, and the JS side is told the presentation was cancelled.
            RequiredInfo.PARSER.parseList(requiredInfoString).let {
                if (it is Result.Success) {
                    ModuleReferences.sharedFactory = applicationModule.createBanner(
                        this@DefaultPresentationController, applicationModule.imageCacheManager, platformData,
                        applicationModule.preloadedVastData, UiComponents.Companion(null).parse(uiComponentsString), it.value)
                    safeDkStartActivity(context, intent)
                } else if (it is Result.Failure) {
                    DraraTixLog.e("Cancelling ad because Required Information is Invalid. ${it.error}")
                    requiredInfoPresentationCancelled()
                }
            }
        }
    }

    @JavascriptInterface
    fun onTrampolineError(error: String) {
        launch {
            // The send runs in a coroutine because Channel.send suspends. With a buffered channel
            // it returns at once until the buffer fills.
            messageChannel?.send(TrampolineEvent.Error(error))
        }
    }

    @JavascriptInterface
    fun onTrampolineReceived(
        trampoline: String, completionUrl: String, sdkConfig: String, impressions: String) {
        launch {
            // A trampoline that does not parse goes to the ad as an error.
            messageChannel?.send(try {
                // Only the trampoline is parsed. completionUrl, sdkConfig and impressions are
                // passed on unchanged as strings.
                TrampolineEvent.Received(PageLoadConfig.Companion(null).parse(trampoline), completionUrl, sdkConfig, impressions)
            } catch (e: Exception) {
                TrampolineEvent.Error("Invalid trampoline: ${e.message}")
            })
        }
    }

    /**
     * Runs inside each caller's coroutine but does not suspend itself. If the ad fails to parse,
     * no activity starts, and onAdDismissed(false) both clears the shared references and tells JS
     * that the ad ended unsuccessfully.
     */
    fun startOfferViewer(adJSONString: String, initiationTimeout: Long, params: String, omCustomData: String?) {
        Ad2.PARSER.parse(adJSONString, true, clientErrorController).let {
            if (it is Result.Success) {
                val intent = Intent(context, DraraTixOfferViewerActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // A fresh value replaces any earlier one before createAd receives
                // messageChannel!!. Trampoline messages then go only to the newest offer.
                messageChannel = Channel(Channel.BUFFERED)
                // The progress tracker reports through the same jsEngine. It is tagged with
                // distributorId, userId and the type of the parsed ad.
                ModuleReferences.sharedMarker = applicationModule.createAd(
                    applicationModule, it.value, this, omCustomData,
                    initiationTimeout, params, messageChannel!!,
                    AdProgressTracker2(
                        jsEngine, applicationModule.distributorId, userId, it.value.type))
                safeDkStartActivity(context, intent)
            } else if (it is Result.Failure) {
                onAdDismissed(false)
            }
        }
    }

    companion object {

        /**
         * The page sees this object under this name and calls it with statements such as
         * <name>.adStarted("main").
         */
        private const val JS_INTERFACE_NAME = "HYPRPresentationListener"

        private const val JS_CLASS_PRESENTATION_CONTROLLER =
            "PresentationController"
        /**
         * The name of the global const that initialize creates; every JS statement this class
         * evaluates after that calls methods on it.
         */
        private const val JS_KEY_PRESENTATION_CONTROLLER =
            "HYPRPresentationController"
        private const val JS_PROPERTY_USER_ID = "userId"
        private const val JS_FUNCTION_SHOW_AD = "showAd"


        /**
         * These strings must match method names on the JS PresentationController class, or the
         * evaluated statement fails with a JS error.
         */
        private const val JS_FUNCTION_AD_DISMISSED =
            "adDismissed"
        private const val JS_FUNCTION_REQUIRED_INFO_DID_FINISH =
            "requiredInfoPresentationCompletedWithParams"
        private const val JS_FUNCTION_REQUIRED_INFO_CANCELED =
            "requiredInfoPresentationCancelled"
        private const val JS_FUNCTION_AD_REWARDED = "adRewarded"

        // Logs the call and reports the intent to SafeDK brand safety before starting the activity
        @JvmStatic
        fun safeDkStartActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            // A null intent returns after the log line but before the brand-safety check, so no
            // activity is started.
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "com.chartboost")
            context.startActivity(intent)
        }
    }
}
