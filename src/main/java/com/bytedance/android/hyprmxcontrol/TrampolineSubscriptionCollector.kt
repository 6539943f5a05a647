package com.bytedance.android.hyprmxcontrol

import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController
import kotlinx.coroutines.channels.consumeEach

// Hands every trampoline received on the controller's channel back to the controller.
class TrampolineSubscriptionCollector(
    private val controller: DraraTixWebTrafficViewController,
) {
    /**
     * Suspends until trampolines closes. consumeEach cancels it on exit, including on cancellation or a
     * throwing handler.
     */
    suspend fun collect() {
        controller.trampolines.consumeEach { trampoline ->
            controller.onTrampoline(trampoline)
        }
    }
}
