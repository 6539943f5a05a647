/*
 * Builds one JS statement from the consent status and runs it on the core JS engine, inside a
 * coroutine of the given scope.
 */
package com.bytedance.android.consent

import com.bytedance.android.ad.JsEngine
import com.draratix.android.sdk.consent.ConsentStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Creates the core JS's consent controller, HYPRConsentController, with the consent status
 * given to the SDK.
 */
class ConsentControllerImpl(
    private val jsEngine: JsEngine,
    private val consentStatus: ConsentStatus,
    private val scope: CoroutineScope
) : ConsentController {
    override fun initialize() {
        // initialize returns before the script runs, and the scope's dispatcher decides when it
        // runs. A second call assigns the variable again with a new controller.
        scope.launch {
            // JSONObject.quote wraps the enum's name in double quotes and escapes it, turning it
            // into a JS string literal.
            jsEngine.evaluate(
                "var HYPRConsentController = new ConsentController(${JSONObject.quote(consentStatus.name)});"
            )
        }
    }
}
