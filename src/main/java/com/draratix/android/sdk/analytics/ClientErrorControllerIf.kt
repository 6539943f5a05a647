/*
 * A one-method contract for error reports; the VAST controller sends a missing cached video at
 * severity 3.
 */
package com.draratix.android.sdk.analytics

import com.bytedance.android.common.ClientErrorType

/**
 * Reports an SDK error to the server. [severity] runs from 1 (low) to 5.
 */
interface ClientErrorControllerIf {
    fun sendClientError(type: ClientErrorType, message: String, severity: Int)
}
