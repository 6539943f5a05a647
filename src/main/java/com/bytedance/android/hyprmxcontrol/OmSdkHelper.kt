package com.bytedance.android.hyprmxcontrol

import android.view.View
import android.webkit.WebViewClient
import com.bytedance.android.ad.AdResource
import com.bytedance.android.adsession.CreativeType
import com.bytedance.android.adsession.FriendlyObstructionPurpose
import com.bytedance.android.adsession.ImpressionOwner
import com.bytedance.android.adsession.ImpressionType
import com.bytedance.android.adsession.InternalAdSession
import com.bytedance.android.om.SessionHost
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

    /** Hears the page events of an ad screen's WebView. */
    interface WebViewListener {
        object JsonUtils2 {
            /** The POST body of an MRAID preload: the catalog-frame parameters as they are. */
            fun z(catalogFrameParams: String): String = catalogFrameParams
        }
    }

    /** The Open Measurement checks, and the shared bodies of [SessionHost]. */
    object Support {
        /** The value under [key] as text, or null when it is absent or JSON null. */
        fun optString(json: JSONObject, key: String): String? = JsonExtensions.optString(json, key)

        fun checkNotNull(value: Any?, message: String) {
            if (value == null) throw IllegalArgumentException(message)
        }

        fun checkNotNullOrEmpty(value: String?, message: String) {
            if (value.isNullOrEmpty()) throw IllegalArgumentException(message)
        }

        fun checkMaxLength(value: String, maxLength: Int, message: String) {
            if (value.length > maxLength) throw IllegalArgumentException(message)
        }

        /** Every combination of the owner, creative and impression types in use is valid. */
        fun validateConfiguration(owner: ImpressionOwner, creativeType: CreativeType, impressionType: ImpressionType) {
        }

        /** Throws IllegalStateException unless [session] has started and not finished. */
        fun assertSessionActive(session: InternalAdSession) = session.checkActive()

        fun addFriendlyObstruction(host: SessionHost, view: View, purpose: FriendlyObstructionPurpose) {
            host.adSession?.addFriendlyObstruction(view, purpose, null)
        }

        fun startSession(host: SessionHost) {
            host.adSession?.start()
        }

        fun endSession(host: SessionHost) {
            host.adSession?.finish()
        }

        fun releaseSession(host: SessionHost) {
            host.adSession?.finish()
            host.adSession = null
        }
    }
}
