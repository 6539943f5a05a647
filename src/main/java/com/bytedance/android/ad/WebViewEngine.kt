/*
 * Runs JavaScript inside one Android WebView and reports script errors back to Kotlin code.
 * loadSharedJs wraps a script in a minimal HTML page, loads it and suspends until the page
 * finishes. It resumes with false if an error was flagged by then, and evaluate then runs further
 * snippets on the main thread. handleJsError screens incoming messages for uncaught-error markers,
 * fans matches out to MessageSink listeners, sets errorReported and forwards a shortened copy to
 * the optional clientErrorController. The webview property must be assigned before any of these
 * calls, and close tears it down for good.
 */
package com.bytedance.android.ad

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import com.bytedance.android.common.ClientErrorType
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.utility.DraraTixLog
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager
import com.safedk.android.internal.partials.ChartboostNetworkBridge
import com.safedk.android.utils.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WebViewEngine(val context: Context) : JsEngine {

    /**
     * Must be assigned before loadSharedJs, evaluate, close or addJsInterface is called; reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var webview: WebView
    /**
     * Listeners are called only for messages that handleJsError treats as uncaught errors; adding
     * the same sink twice makes it receive each error twice.
     */
    private val listeners: MutableList<MessageSink> = ArrayList()

    fun addListener(listener: MessageSink) {
        listeners.add(listener)
    }

    fun handleJsError(message: String) {
        DraraTixLog.longDebugLog("DraraTixCore", message)
        // Every message is logged, but only one that contains a marker substring counts as an
        // error, e.g. "Uncaught TypeError: x is undefined" matches while an ordinary log line does
        // not.
        if (errorMarkers.any { message.contains(it) }) {
            DraraTixLog.e("Core threw an uncaught error. $message")
            // The loop runs over a copy, so a listener that adds or removes listeners inside
            // onMessage does not disturb it.
            listeners.toList().forEach { it.onMessage(message) }
            // If this is set before the page finishes, loadSharedJs resumes with false; nothing in
            // this class clears it again.
            errorReported = true
            // Only the first 800 characters are sent, so a 2,000-character stack trace is cut to
            // 800.
            clientErrorController?.sendClientError(
                ClientErrorType.HYPRErrorCollectionTypeJavaScriptEvaluation,
                message.take(800),
                4
            )
        }
    }

    fun removeListener(listener: MessageSink) {
        listeners.remove(listener)
    }

    override suspend fun loadSharedJs(js: String): Boolean {
        // The caller stays suspended until CoreWebViewClient.onPageFinished resumes this
        // continuation, which is why the client is installed before the load starts.
        return suspendCoroutine { cont ->
            webview.webViewClient = CoreWebViewClient(cont, this, js)
            val fullJs = """
            <!DOCTYPE html>
            <html lang="en">
            <head>
                <meta charset="UTF-8">
            </head>
            <body>
                <script>$js</script>
            </body>
            </html>
            """
            DraraTixLog.d("Loading shared JS...")
            // The script sits inline in the body, so it runs while the page is parsed, before
            // onPageFinished fires.
            ChartboostNetworkBridge.webviewLoadDataWithBaseURL(webview, "file://", fullJs, "text/html", "UTF-8", null)
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override suspend fun evaluate(script: String, callback: ((String) -> Unit)?) {
        // WebView calls must happen on the main thread, hence Dispatchers.Main. The script is
        // flattened by trimIndent, then trimMargin, then joining lines with spaces, so "  a()\n
        // b()" becomes "a() b()".
        withContext(Dispatchers.Main) {
            // Collapse the script onto a single line before handing it to the WebView
            webview.evaluateJavascript(
                script.trimIndent().trimMargin().lines().joinToString(" "),
                callback
            )
        }
    }

    override fun close() {
        // Teardown order: stop scripts, swap out the clients so no further callbacks reach
        // CoreWebViewClient, blank the page, then destroy; the webview must not be used
        // afterwards.
        webview.settings.javaScriptEnabled = false
        webview.webViewClient = WebViewClient()
        webview.webChromeClient = null
        ChartboostNetworkBridge.webviewLoadUrl(webview, "about:blank")
        webview.destroy()
    }

    @SuppressLint("AddJavascriptInterface")
    fun addJsInterface(obj: Any, name: String) {
        // The object's exposed methods become reachable from page scripts under this name once the
        // next page is loaded.
        webview.addJavascriptInterface(obj, name)
    }

    /**
     * Belongs to a single loadSharedJs call: it holds that call's continuation and resumes it when
     * the page finishes, while also passing load, finish and request events to
     * CreativeInfoManager.
     */
    class CoreWebViewClient(
        private val continuation: Continuation<Boolean>,
        private val engine: WebViewEngine,
        js: String
    ) : WebViewClient() {

        fun handlePageFinished(
            view: WebView?,
            url: String?
        ) {
            super.onPageFinished(view, url)
            DraraTixLog.d("onPageFinished for core WebView")
            // Resumes with true only if no marker error was reported before the page finished.
            continuation.resume(!engine.errorReported)
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
            CreativeInfoManager.onResourceLoaded("com.chartboost", view, url)
        }

        override fun onPageFinished(
            view: WebView?,
            url: String?
        ) {
            Logger.d("Chartboost|SafeDK: Execution> Lcom/bytedance/android/i/p\$b;->onPageFinished(Landroid/webkit/WebView;Ljava/lang/String;)V")
            CreativeInfoManager.onWebViewPageFinished("com.chartboost", view, url)
            handlePageFinished(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            DraraTixLog.d("onPageStarted")
        }

        /**
         * The default response, null (meaning the WebView fetches the resource itself), is passed
         * through CreativeInfoManager, and whatever that returns is used.
         */
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            return CreativeInfoManager.onWebViewResponseWithHeaders(
                "com.chartboost",
                view,
                request,
                super.shouldInterceptRequest(view, request)
            )
        }

        /**
         * The URL-only overload gets the same pass-through.
         */
        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
            return CreativeInfoManager.onWebViewResponse("com.chartboost", url, super.shouldInterceptRequest(view, url))
        }
    }

    /**
     * These substrings mark a message as an uncaught script error; matching is case-sensitive.
     */
    private val errorMarkers = listOf(
        "Uncaught ReferenceError",
        "Uncaught SyntaxError",
        "Unexpected token",
        "Uncaught TypeError"
    )

    /**
     * When this is null, marker errors are still logged and sent to listeners but not reported
     * further.
     */
    var clientErrorController: ClientErrorControllerIf? = null

    override var errorReported = false
}
