/*
 * Lifecycle callbacks of one placement; each passes the placement back, so one listener can serve
 * several.
 */
package com.draratix.android.sdk.placement

import com.draratix.android.sdk.core.DraraTixErrors

/**
 * The app's listener of one placement.
 */
interface PlacementListener {
    fun onAdAvailable(placement: Placement)

    fun onAdNotAvailable(placement: Placement)

    fun onAdExpired(placement: Placement)

    fun onAdStarted(placement: Placement)

    fun onAdClosed(placement: Placement, finished: Boolean)

    fun onAdDisplayError(placement: Placement, error: DraraTixErrors)
}
