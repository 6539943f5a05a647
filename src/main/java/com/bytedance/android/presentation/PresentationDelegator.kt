/*
 * Resolves the placement name a callback carries; a name the session lacks gives null.
 */
package com.bytedance.android.presentation

import com.draratix.android.sdk.placement.Placement

/**
 * The session whose placements the presentation callbacks name.
 */
interface PresentationDelegator {
    fun getPlacement(placementName: String): Placement?
}
