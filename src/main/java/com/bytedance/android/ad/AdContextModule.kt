/*
 * Declares the per-ad layer of the dependency set: by extending the application-wide module, one
 * object exposes both the shared services and the objects tied to a single ad, such as its timers,
 * trackers, event channel and script interface. Every member is a read-only property, so an
 * implementation fixes its values when it is built, and what a maintainer adds here must be
 * supplied by each implementation.
 */
package com.bytedance.android.ad

import com.bytedance.android.adconfig2.Ad2
import com.bytedance.android.analytics.AdProgressTracker
import com.bytedance.android.common.InternetConnectionDialog
import com.bytedance.android.common.MraidJSInterface
import com.bytedance.android.hyprmxcontrol.DelayedTaskScheduler
import com.bytedance.android.hyprmxcontrol.OmSdkHelper
import com.bytedance.android.network2.NetworkChangeRegistry
import com.bytedance.android.presentation.ActivityResultListener
import com.bytedance.android.tracking.ProgressListener
import com.bytedance.android.tracking.TrackerFactory
import com.bytedance.android.trampoline.TrampolineEvent
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * The dependencies for a single ad: it adds the values that belong to one ad to the
 * application-wide ones. AdModuleImpl keeps these in its own fields and forwards the inherited
 * ones.
 */
interface AdContextModule : ApplicationModule {
    val catalogFrameParams: String

    val webViewClient: OmSdkHelper

    val ad: Ad2

    val pageReadyTimer: DelayedTaskScheduler

    val adProgressTracking: AdProgressTracker

    val networkConnectionMonitor: NetworkChangeRegistry

    val videoTrackingDelegate: ProgressListener

    val activityResultListener: ActivityResultListener

    val mraidJSInterface: MraidJSInterface

    /**
     * A raw long; this interface fixes no unit or range.
     */
    val pageLoadTimeout: Long

    /**
     * A ReceiveChannel delivers each event to one receiver only, so if two consumers read it, each
     * sees just part of the events.
     */
    val trampolineChannel: ReceiveChannel<TrampolineEvent>

    val internetConnectionDialog: InternetConnectionDialog

    val pageTimeRecorder: TrackerFactory

    /**
     * The only per-ad value here that AdModuleImpl stores without checking it first.
     */
    val omCustomData: String?
}
