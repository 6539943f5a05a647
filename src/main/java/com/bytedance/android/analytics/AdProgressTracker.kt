/*
 * Three suspending calls about one ad viewing: start tracking for a viewing id, then report
 * progress states and how the ad was closed.
 */
package com.bytedance.android.analytics

import com.draratix.android.sdk.analytics.AdClosedAction
import com.draratix.android.sdk.analytics.AdProgressState

/**
 * Reports the progress of one shown ad to the core JS.
 */
interface AdProgressTracker {
    suspend fun startAdProgressTracking(viewingId: String)

    suspend fun updateAdProgressState(progressState: AdProgressState)

    suspend fun updateAdClosedAction(adClosedAction: AdClosedAction)
}
