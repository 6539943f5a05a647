package com.bytedance.android.preload

import app.mraid.preload.PreloadedMraidWebView

/**
 * Hears what becomes of a preloaded MRAID WebView.
 */
interface MraidPreloadListener : PreloadedMraidWebView.MraidPreloadedWebViewListener {
    /** The preload of [webView] failed or was aborted: it is dropped. */
    fun onPreloadFailed(webView: PreloadedMraidWebView)

    /** The page-ready timer of the preload for [placementName] ran out. */
    fun onPageReadyTimedOut(placementName: String)
}
