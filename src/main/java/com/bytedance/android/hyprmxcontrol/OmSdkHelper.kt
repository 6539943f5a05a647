package com.bytedance.android.hyprmxcontrol

import android.webkit.WebViewClient
import com.bytedance.android.ad.AdResource
import com.bytedance.android.utility.evaluateScript
import com.bytedance.android.utils.json.extensions.JsonExtensions
import org.json.JSONObject

/**
 * The WebViewClient of the ad screens, and holder of forwarders that the screens call.
 */
open class OmSdkHelper : WebViewClient() {
    object JsonUtils2 {
        /** Evaluates [javaScriptObject] in the core JS. */
        suspend fun evaluate(jsEngine: AdResource, javaScriptObject: String) =
            evaluateScript(jsEngine, javaScriptObject)
    }

    object Support {
        /** The value under [key] as text, or null when it is absent or JSON null. */
        fun optString(json: JSONObject, key: String): String? = JsonExtensions.optString(json, key)
    }
}
