package com.draratix.android.sdk.activity

import com.bytedance.android.analytics.AdProgressTracker

/**
 * Base of the offer viewer's view controllers, each of which owns one ad's screen.
 */
abstract class DraraTixBaseViewController {
    /** Reports the shown ad's progress to the core JS. */
    abstract val adProgressTracker: AdProgressTracker

    /**
     * Hides the click-through [app.webview.navbar.ClosableNavWebView] and shows the primary view;
     * [fromBackOrError] is true when a close, a back step or a load error leads there.
     */
    abstract fun c(fromBackOrError: Boolean)
}
