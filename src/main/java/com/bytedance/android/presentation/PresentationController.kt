/*
 * Two calls: initialize once per core JS load, and then showAd, which takes the placement object
 * rather than its name.
 */
package com.bytedance.android.presentation

import com.bytedance.android.placement.PlacementImpl

/**
 * Shows the ads of a session through the core JS.
 */
interface PresentationController {
    /** Creates the core JS's presentation controller; once per loaded core JS. */
    fun initialize()

    fun showAd(placement: PlacementImpl)
}
