/*
 * A suspending invoke closes the web traffic view controller and reports the close reason as
 * UNKNOWN.
 */
package com.bytedance.android.hyprmxcontrol

import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController
import com.draratix.android.sdk.analytics.AdClosedAction

class WebTrafficCloseCoroutine(
    private val controller: DraraTixWebTrafficViewController,
) {
    suspend operator fun invoke() {
        controller.close(AdClosedAction.UNKNOWN)
    }
}
