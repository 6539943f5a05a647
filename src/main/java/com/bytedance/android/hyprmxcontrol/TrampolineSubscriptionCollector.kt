package com.bytedance.android.hyprmxcontrol

import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController
import kotlinx.coroutines.channels.consumeEach

// Hands every trampoline received on the controller's channel back to the controller.
class TrampolineSubscriptionCollector(
    private val controller: DraraTixWebTrafficViewController,
) {
    /**
     * Suspends until p0 closes. consumeEach cancels p0 on exit, including on cancellation or a
     * throwing handler.
     */
    suspend fun collect() {
        controller.p0.consumeEach { trampoline ->
            controller.a(trampoline)
        }
    }
}
