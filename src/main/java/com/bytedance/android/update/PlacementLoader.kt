/*
 * initialize takes a command and a parameter collector, and onUpgradeFailed takes the failure
 * text; both return the resulting PlacementState.
 */
package com.bytedance.android.update

import com.draratix.android.sdk.model.ParameterCollectorIf

/**
 * Loads or updates placements; each call suspends until the core JS answers with a
 * PlacementState.
 */
interface PlacementLoader {
    suspend fun initialize(commander: Command, parameterCollector: ParameterCollectorIf): PlacementState

    suspend fun onUpgradeFailed(errorMessage: String): PlacementState
}
