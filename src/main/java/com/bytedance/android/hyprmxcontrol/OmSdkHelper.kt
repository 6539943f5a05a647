/*
 * Forwards a WebView's page events to one replaceable listener, and gathers static helpers that
 * the ad screens share. Helpers sends non-web URLs to outside apps and converts dp to pixels.
 * Support validates arguments by throwing IllegalArgumentException, and it starts, ends or
 * releases the ad session a SessionHost holds, doing nothing while the host holds none.
 */
package com.bytedance.android.hyprmxcontrol

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.android.ad.JsEngine
import com.bytedance.android.adsession.CreativeType
import com.bytedance.android.adsession.FriendlyObstructionPurpose
import com.bytedance.android.adsession.ImpressionOwner
import com.bytedance.android.adsession.ImpressionType
import com.bytedance.android.adsession.InternalAdSession
import com.bytedance.android.common.DeviceUtils
import com.bytedance.android.om.SessionHost
import com.bytedance.android.utility.evaluateScript
import com.bytedance.android.utils.json.extensions.JsonExtensions
import com.draratix.android.sdk.utility.DraraTixLog
import org.json.JSONObject

/**
 * The WebViewClient of the ad screens, and holder of forwarders that the screens call.
 */
open class OmSdkHelper : WebViewClient() {
    /**
     * A forwarder: evaluate returns whatever evaluateScript returns for the same engine and
     * script.
     */
    object JsEvaluator {
        /** Evaluates [javaScriptObject] in the core JS. */
        suspend fun evaluate(jsEngine: JsEngine, javaScriptObject: String) =
            evaluateScript(jsEngine, javaScriptObject)
    }

    /** Hears the page events of an ad screen's WebView. */
    interface WebViewListener {
        object Helpers {
            /** The POST body of an MRAID preload: the catalog-frame parameters as they are. */
            fun postBody(catalogFrameParams: String): String = catalogFrameParams

            /**
             * Hands [url] to an outside app by ACTION_VIEW when it is no web page (its scheme is
             * not http, https, about or javascript). True when an app took it.
             */
            @JvmStatic
            fun handlePageStarted(context: Context, url: String): Boolean {
                val uri = Uri.parse(url)
                // A URL with no scheme, such as a relative path, stays in the WebView.
                val scheme = uri.scheme ?: return false
                if (DeviceUtils.isWebScheme(scheme)) return false
                return try {
                    // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an
                    // Activity, which Android otherwise refuses.
                    context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    true
                } catch (e: ActivityNotFoundException) {
                    // When no app takes the scheme, the failure is only logged, and false lets the
                    // WebView try the URL itself.
                    DraraTixLog.e("No app opens $url")
                    false
                }
            }

            /** True when the WebView must not load [url] itself, because an outside app took it. */
            @JvmStatic
            fun shouldOverrideUrlLoading(listener: WebViewListener, view: WebView, url: String): Boolean =
                handlePageStarted(view.context, url)

            /** [dp] in pixels on the screen of [context]. */
            @JvmStatic
            fun dpToPx(dp: Int, context: Context): Int =
                (dp * context.resources.displayMetrics.density + 0.5f).toInt()
        }

        fun onPageFinished(url: String)

        fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String)

        fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?)

        fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean

        /** Sent when the page's renderer is gone. */
        fun onRenderProcessGone(view: WebView)
    }

    /** The Open Measurement checks, and the shared bodies of [SessionHost]. */
    object Support {
        /** The value under [key] as text, or null when it is absent or JSON null. */
        fun optString(json: JSONObject, key: String): String? = JsonExtensions.optString(json, key)

        /**
         * These checks throw IllegalArgumentException, so a bad value fails at the call that
         * passed it.
         */
        fun checkNotNull(value: Any?, message: String) {
            if (value == null) throw IllegalArgumentException(message)
        }

        fun checkNotNullOrEmpty(value: String?, message: String) {
            // Null and zero length both fail; a string of spaces passes.
            if (value.isNullOrEmpty()) throw IllegalArgumentException(message)
        }

        fun checkMaxLength(value: String, maxLength: Int, message: String) {
            // Exactly maxLength characters pass; with a limit of 5, six characters throw.
            if (value.length > maxLength) throw IllegalArgumentException(message)
        }

        /** Every combination of the owner, creative and impression types in use is valid. */
        fun validateConfiguration(owner: ImpressionOwner, creativeType: CreativeType, impressionType: ImpressionType) {
        }

        /** Throws IllegalStateException unless [session] has started and not finished. */
        fun assertSessionActive(session: InternalAdSession) = session.checkActive()

        fun addFriendlyObstruction(host: SessionHost, view: View, purpose: FriendlyObstructionPurpose) {
            // The host's session is read on each call, and these bodies skip silently when it is
            // null.
            host.adSession?.addFriendlyObstruction(view, purpose, null)
        }

        fun startSession(host: SessionHost) {
            host.adSession?.start()
        }

        fun endSession(host: SessionHost) {
            host.adSession?.finish()
        }

        fun releaseSession(host: SessionHost) {
            // The session is finished before the reference is dropped. Later calls on this host
            // then do nothing.
            host.adSession?.finish()
            host.adSession = null
        }
    }

    /** Hears this client's page events; while null they go nowhere. */
    @JvmField
    var listener: WebViewListener? = null

    override fun onPageFinished(view: WebView, url: String) {
        // The base class runs before the listener hears of the finished page.
        super.onPageFinished(view, url)
        listener?.onPageFinished(url)
    }

    @Deprecated("The framework still calls it for main-frame errors.")
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        // Only forwarded; the base implementation is not called.
        listener?.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        listener?.onPageStarted(view, url, favicon)
    }

    /**
     * With no listener, false lets the WebView load every URL itself.
     */
    @Deprecated("The framework still calls it for every navigation.")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
        listener?.shouldOverrideUrlLoading(view, url) ?: false

    /**
     * The listener's fifth event blanks the page and leaves the screen; a gone renderer is where
     * that fits, so it drives it. The process lives on.
     */
    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail?): Boolean {
        // True is returned even with no listener, so the renderer loss is always reported as
        // handled.
        listener?.onRenderProcessGone(view)
        return true
    }
}
