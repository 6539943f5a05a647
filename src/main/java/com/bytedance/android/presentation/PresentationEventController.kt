/*
 * Five notices without parameters: the app resumed or paused, the ad closed, and sharing shown or
 * closed.
 */
package com.bytedance.android.presentation

/**
 * Tells an ad's page that its presentation may change.
 */
interface PresentationEventController {
    fun sendAppResumed()

    fun sendAppPaused()

    fun sendAdClosed()

    fun sendSharingPresented()

    fun sendSharingClosed()
}
