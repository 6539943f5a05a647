/*
 * Runs each ad screen on a main-thread coroutine scope that lives until onDestroy cancels it; the
 * SupervisorJob keeps one failed coroutine from cancelling the others. onCreate sets the
 * orientation and the content and must come first, since rootLayout and closeButton depend on it.
 * All close paths meet: the close button, back and the cancellation dialog all lead to
 * NativeCloseButtonCoroutine, while close() reports the action and the completion once and then
 * finishes the activity. The click-through view is created on demand on top of rootLayout and
 * destroyed by hideClickThrough.
 */
package com.draratix.android.sdk.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.sdk.core.internal.webview.BaseWebView
import app.webview.navbar.ClosableNavWebView
import app.webview.navbar.CloseableLayout
import com.bytedance.android.ad.WebViewFactory
import com.bytedance.android.analytics.AdProgressTracker
import com.bytedance.android.hyprmxcontrol.NativeCloseButtonCoroutine
import com.bytedance.android.hyprmxcontrol.OmSdkHelper
import com.bytedance.android.hyprmxcontrol.ViewControllerModuleDelegate
import com.bytedance.android.hyprmxcontrol.ViewOrientationSwitchMap
import com.draratix.android.sdk.analytics.AdClosedAction
import com.draratix.android.sdk.analytics.AdProgressState
import com.draratix.android.sdk.assert_.ThreadAssert
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Base of the offer viewer's view controllers, each of which owns one ad's screen inside the
 * [DraraTixOfferViewerActivity]: it holds the per-ad module, starts the ad's progress tracking,
 * shows the close button and the cancellation dialog, handles back, shows click-throughs in a
 * [ClosableNavWebView], and on close tells the session how the ad ended and finishes.
 */
abstract class DraraTixBaseViewController(
    val activity: Activity,
    val module: ViewControllerModuleDelegate
) : CoroutineScope {
    /**
     * The Main dispatcher means every launch here runs on the UI thread, and cancel() in onDestroy
     * drops any coroutine still pending.
     */
    override val coroutineContext = SupervisorJob() + Dispatchers.Main

    /** Reports the shown ad's progress to the core JS. */
    val adProgressTracker: AdProgressTracker
        get() = module.adProgressTracking

    /** The screen: the ad's own views first, the close button and any click-through above them. */
    lateinit var rootLayout: CloseableLayout
    val closeButton: Button
        get() = rootLayout.closeButton

    /** True once the ad was watched through; the session hears it when the ad closes. */
    var completed = false
    /**
     * Guards close(), so a second call, such as back followed by the page's closeAd, does nothing.
     */
    private var closed = false
    private var clickThrough: ClosableNavWebView? = null
    private var firstResume = true

    /**
     * Maps the ordinal of the ad's allowedOrientation to 1 for portrait, 2 for landscape or any
     * other value for unspecified. Subclasses may supply their own table.
     */
    protected open val orientationSwitchMap: IntArray
        get() = ViewOrientationSwitchMap.ORIENTATION

    /** Builds the screen in [activity]; the controllers add their views to [rootLayout] first. */
    open fun onCreate() {
        // The array is indexed by ordinal, so it needs an entry for every orientation value, or
        // this throws ArrayIndexOutOfBoundsException.
        activity.requestedOrientation = when (orientationSwitchMap[module.ad.allowedOrientation.ordinal]) {
            1 -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            2 -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        rootLayout = CloseableLayout(activity, module.ad.isShowCloseButton).apply {
            setCloseButtonOnClickListener { onCloseButtonClicked() }
        }
        activity.setContentView(rootLayout)
        // Each screen hands the tracker a fresh random id when tracking starts.
        launch { adProgressTracker.startAdProgressTracking(UUID.randomUUID().toString()) }
    }

    /** The first resume follows onCreate; later ones come back from the background. */
    open fun onResume() {
        if (firstResume) {
            firstResume = false
            return
        }
        launch { adProgressTracker.updateAdProgressState(AdProgressState.INPROGRESS) }
    }

    open fun onPause() {
        // While the activity is finishing, the pause is part of the close, so no BACKGROUNDED
        // state is sent after the close has been reported.
        if (activity.isFinishing) {
            return
        }
        launch { adProgressTracker.updateAdProgressState(AdProgressState.BACKGROUNDED) }
    }

    open fun onDestroy() {
        // Any click-through is torn down before the scope is cancelled.
        hideClickThrough(false)
        cancel()
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /** Back steps through a click-through first; otherwise it is the close button, while shown. */
    open fun onBackPressed() {
        val nav = clickThrough
        if (nav != null) {
            nav.goBackOrHide(this)
        } else if (closeButton.visibility == View.VISIBLE) {
            onCloseButtonClicked()
        }
    }

    /** Closes the ad, asking first through its cancellation dialog while it is not complete. */
    fun onCloseButtonClicked() {
        val dialog = module.ad.cancellationDialog
        // No dialog is shown after completion or when the ad has none.
        if (completed || dialog == null) {
            launch { NativeCloseButtonCoroutine(module)() }
            return
        }
        // Continue only dismisses the dialog; only exit closes the ad.
        AlertDialog.Builder(activity)
            .setMessage(dialog.messageText)
            .setPositiveButton(dialog.exitText) { _, _ -> launch { NativeCloseButtonCoroutine(module)() } }
            .setNegativeButton(dialog.continueText, null)
            .show()
    }

    /** Shows an empty click-through view for a new window; false once the screen is going. */
    fun openClickThrough(): Boolean {
        // Nothing is added to a finishing activity, and callers then drop their URL.
        if (activity.isFinishing) {
            return false
        }
        // The existing view is reused so that repeated calls add nothing. Added last, it sits
        // above the ad and the close button.
        if (clickThrough == null) {
            // The factory's result is cast, so anything other than a ClosableNavWebView throws
            // ClassCastException.
            val nav = WebViewFactory.INSTANCE.invoke(activity, this, BaseWebView(activity, null), OmSdkHelper()) as ClosableNavWebView
            rootLayout.addView(nav, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            clickThrough = nav
        }
        return true
    }

    /** The click-through view while it is shown. */
    fun clickThrough(): ClosableNavWebView? = clickThrough

    /**
     * Hides the click-through [app.webview.navbar.ClosableNavWebView] and shows the primary view;
     * [fromBackOrError] is true when a close, a back step or a load error leads there.
     */
    fun hideClickThrough(fromBackOrError: Boolean) {
        // Does nothing when no click-through is shown. fromBackOrError does not change what
        // happens here.
        val nav = clickThrough ?: return
        // Cleared before the view is removed, so back and clickThrough() stop seeing it right
        // away.
        clickThrough = null
        rootLayout.removeView(nav)
        nav.destroyWebView()
    }

    fun threadAssert(): ThreadAssert = module.threadAssert

    /** Closes the ad once: the core JS hears how, the session whether it was complete. */
    open suspend fun close(action: AdClosedAction) {
        if (closed) {
            return
        }
        // Set before the suspending calls, so a second close started while this one waits returns
        // at once.
        closed = true
        adProgressTracker.updateAdClosedAction(action)
        module.activityResultListener.onAdDismissed(completed)
        // Finishing comes last, so the tracker and the listener hear about the close before
        // onDestroy cancels the scope.
        activity.finish()
    }
}
