package app.webview.navbar

import app.sdk.core.internal.webview.BaseWebView
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Message
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.bytedance.android.hyprmxcontrol.OmSdkHelper
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.utility.DraraTixLog

/**
 * A view for the DraraTix sdk that shows a WebView below a navigation bar with a close button.
 */
class ClosableNavWebView constructor(
    context: Context,
    baseViewController: DraraTixBaseViewController,
    val webView: BaseWebView,
    val webViewClient: OmSdkHelper
) : LinearLayout(context) {

    /**
     * Factory with the same parameters as the constructor, except the context must be an Activity.
     */
    companion object {
        val creator: (Activity, DraraTixBaseViewController, BaseWebView, OmSdkHelper) -> ClosableNavWebView =
            { activity, baseViewController, webView, client ->
                ClosableNavWebView(activity, baseViewController, webView, client)
            }
    }
    init {
        orientation = VERTICAL
        setBackgroundColor(Color.BLACK)

        RelativeLayout(context).apply {
            this.setBackgroundColor(Color.BLACK)

            // The button lives in the bar, left-aligned and vertically centred, so the WebView
            // below keeps its full width.
            val closeButton = CloseButton(context).apply {
                setOnClickListener(CloseClickListener(baseViewController))
            }

            val closeButtonLayout = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                setMargins(OmSdkHelper.WebViewListener.Helpers.dpToPx(10, context), 0, 0, 0)
            }
            addView(closeButton, closeButtonLayout)
            // Matches the black bar and root so no other colour shows before the first page draws.
            webView.setBackgroundColor(Color.BLACK)
            setupWebView(baseViewController)

            val relativeLayoutParameters = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                OmSdkHelper.WebViewListener.Helpers.dpToPx(45, context)
            )

            // Added before the WebView, so in this vertical layout the bar sits above it at a
            // fixed height.
            this@ClosableNavWebView.addView(this, relativeLayoutParameters)
        }

        // MATCH_PARENT height in a vertical LinearLayout gives the WebView whatever space the bar
        // leaves.
        addView(webView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(baseViewController: DraraTixBaseViewController) {
        // With multiple windows off, window.open and target="_blank" links load in this same
        // WebView.
        webView.settings.setSupportMultipleWindows(false)

        webViewClient.listener = object : OmSdkHelper.WebViewListener {
            override fun onPageFinished(url: String) {
            }

            // A load error steps back one page if there is history; otherwise it goes to
            // baseViewController.hideClickThrough(true).
            override fun onReceivedError(view: WebView, i: Int, description: String, failingUrl: String) {
                DraraTixLog.e("Error loading url, $failingUrl with error message, $description")
                goBackOrHide(baseViewController)
            }

            override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
                // When handlePageStarted accepts the url, the page is replaced with about:blank before
                // baseViewController.hideClickThrough(false) runs.
                if (OmSdkHelper.WebViewListener.Helpers.handlePageStarted(context, url)) {
                    view.loadUrl("about:blank")
                    baseViewController.hideClickThrough(false)
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return OmSdkHelper.WebViewListener.Helpers.shouldOverrideUrlLoading(this, view, url)
            }

            override fun onRenderProcessGone(view: WebView) {
                view.loadUrl("about:blank")
                baseViewController.hideClickThrough(false)
            }
        }

        webView.setWebViewClient(webViewClient)
    }
    fun destroyWebView() = webView.destroy()

    /**
     * Call when when a new window for this Webiew is triggered.
     * It forces the WebView to be the one displayed, as opposed to one that's been created by window.open()
     *
     * @param resultMsg The message to send to the WebViewTransport.
     */
    fun setWebViewTransport(resultMsg: Message) {
        // The transport must hold this WebView before the message is sent, or the new window gets
        // no view.
        val transport = resultMsg.obj as WebView.WebViewTransport
        transport.setWebView(webView)
        resultMsg.sendToTarget()
    }
    fun loadClickThroughUrl(clickThroughUrl: String) {
        webView.loadUrl(clickThroughUrl)
    }
    /**
     * If the WebView has a back stack the WebView will pop the last entry,
     * otherwise navigates to the primary.
     */
    fun goBackOrHide(baseViewController: DraraTixBaseViewController): Boolean {
        if (webView.canGoBack()) {
            DraraTixLog.d("DraraTixWebViewWithClosableNavBar WebView going back. WebView going back.")
            webView.goBack()
        } else {
            DraraTixLog.d("DraraTixWebViewWithClosableNavBar - hiding and showing primary.")
            baseViewController.hideClickThrough(true)
        }

        return true
    }
}
