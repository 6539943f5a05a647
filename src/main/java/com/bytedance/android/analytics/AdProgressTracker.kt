package com.bytedance.android.analytics

/**
 * Reports the progress of one shown ad to the core JS.
 */
interface AdProgressTracker {
    suspend fun startAdProgressTracking2(viewingId: String)
}
