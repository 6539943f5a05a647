package com.bytedance.android.hyprmxcontrol

import com.draratix.android.sdk.activity.DraraTixVastViewController
import com.draratix.android.sdk.analytics.AdClosedAction

class ThankYouUrlSuspendLambda(
    private val controller: DraraTixVastViewController,
) {
    /**
     * stopVideo(true) runs before the close call, and the close is reported as UNKNOWN.
     */
    suspend operator fun invoke() {
        controller.stopVideo(true)
        controller.close(AdClosedAction.UNKNOWN)
    }
}
