/*
 * Checks the calling thread by comparing its Looper with the main one, and sends every failed
 * check and every call that should not happen through report. A report always writes an error line
 * to the log, and also sends an internal SDK error once setClientErrorController has stored a
 * controller; nothing is thrown, so the caller carries on.
 */
package com.draratix.android.sdk.assert_

import android.os.Looper
import com.bytedance.android.common.ClientErrorType
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.utility.DraraTixLog

/**
 * Reports a wrong thread as an SDK internal error through the controller it was given. Until
 * that controller is set, a failed check is only logged.
 */
class DefaultThreadAssert : ThreadAssert {
    private var clientErrorController: ClientErrorControllerIf? = null

    override fun setClientErrorController(clientErrorController: ClientErrorControllerIf) {
        this.clientErrorController = clientErrorController
    }

    override fun runningOnMainThread() {
        // A thread with no Looper has a null myLooper, so it fails this check as well.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            report("Expected to run on the main thread, but ran on ${Thread.currentThread().name}")
        }
    }

    override fun runningOnBackgroundThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            report("Expected to run on a background thread, but ran on the main thread")
        }
    }

    override fun shouldNeverBeCalled(message: String?) {
        report("Unexpected call: $message")
    }

    private fun report(message: String) {
        DraraTixLog.e(message)
        clientErrorController?.sendClientError(ClientErrorType.HYPRErrorTypeSDKInternalError, message, 3)
    }
}
