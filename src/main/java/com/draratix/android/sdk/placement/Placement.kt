/*
 * App-side handle of one named placement: set a listener, load, check availability, then show.
 */
package com.draratix.android.sdk.placement

/**
 * One ad placement, as the app sees it. PlacementImpl implements it.
 */
interface Placement {
    val placementName: String

    /** Told of this placement's loads and shows. */
    var listener: PlacementListener?

    fun isAdAvailable(): Boolean

    fun loadAd()

    fun showAd()
}
