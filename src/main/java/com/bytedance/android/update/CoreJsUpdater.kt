/*
 * Both calls suspend and return the session's resulting HyprState; updateJavascript also takes the
 * script URL and a timeout in seconds.
 */
package com.bytedance.android.update

import com.bytedance.android.ad.DraraTixController2
import com.draratix.android.sdk.consent.ConsentStatus

/**
 * Switches a session to another core JS: back to the bundled one, or to a downloaded one.
 */
interface CoreJsUpdater {
    suspend fun sharedJSRollback(controller: DraraTixController2, consentStatus: ConsentStatus): HyprState

    suspend fun updateJavascript(
        url: String,
        controller: DraraTixController2,
        consentStatus: ConsentStatus,
        timeoutSeconds: Long
    ): HyprState
}
