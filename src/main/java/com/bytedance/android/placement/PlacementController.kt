/*
 * Holds the session's placement set and receives the core JS's load, clear, expiry and failure
 * callbacks, each keyed by placement name; getPlacement returns a non-null Placement for any name.
 */
package com.bytedance.android.placement

import com.draratix.android.sdk.placement.Placement

/**
 * The placements of a session and the core JS's placement callbacks.
 */
interface PlacementController {
    /** Mutable behind the interface: a session switch adds the old session's placements. */
    val placements: Set<PlacementImpl>

    fun initializePlacements(placementsJsonString: String, placementDelegator: PlacementImpl.PlacementDelegator)

    fun getPlacement(placementName: String): Placement

    fun loadAd(placementName: String)

    fun onAdCleared(placementName: String)

    fun onAdExpired(placementName: String)

    fun onLoadAdFailure(placementName: String, error: String)

    fun onLoadAdSuccess(placementName: String, isAvailable: Boolean)
}
