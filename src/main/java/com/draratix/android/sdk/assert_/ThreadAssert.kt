/*
 * Contract for thread checks and never-called guards; an implementation takes an error controller
 * to send its reports through.
 */
package com.draratix.android.sdk.assert_

import com.draratix.android.sdk.analytics.ClientErrorControllerIf

/**
 * Checks that code runs on the thread it expects. A failed check is reported, never thrown.
 */
interface ThreadAssert {
    fun setClientErrorController(clientErrorController: ClientErrorControllerIf)

    fun runningOnMainThread()

    fun runningOnBackgroundThread()

    fun shouldNeverBeCalled(message: String?)
}
