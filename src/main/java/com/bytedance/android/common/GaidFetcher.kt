/*
 * One suspending lookup; the outcome comes back as a GaidResult.
 */
package com.bytedance.android.common

import android.content.Context

/**
 * Looks up the device's advertising id.
 */
interface GaidFetcher {
    suspend fun retrieveGaid(context: Context): GaidResult
}
