/*
 * Closes the owner's base view controller with the native close button as reason, or does nothing
 * when it is null.
 */
package com.bytedance.android.hyprmxcontrol

import com.draratix.android.sdk.analytics.AdClosedAction

class NativeCloseButtonCoroutine(
    private val owner: VideoControlHandler,
) {
    suspend operator fun invoke() {
        owner.baseViewController?.close(
            AdClosedAction.NATIVE_CLOSE_BUTTON,
        )
    }
}
