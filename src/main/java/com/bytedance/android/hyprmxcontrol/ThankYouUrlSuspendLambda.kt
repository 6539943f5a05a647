package com.bytedance.android.hyprmxcontrol

import com.draratix.android.sdk.activity.DraraTixVastViewController
import com.draratix.android.sdk.analytics.AdClosedAction

class ThankYouUrlSuspendLambda(
    private val controller: DraraTixVastViewController,
) {
    /**
     * f(true) runs before the close call, and the close is reported as UNKNOWN.
     */
    suspend operator fun invoke() {
        controller.f(true)
        controller.close(AdClosedAction.UNKNOWN)
    }
}
