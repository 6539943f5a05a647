/*
 * Adds the reward callback, with the reward's text and whole-number quantity.
 */
package com.draratix.android.sdk.placement

/**
 * A placement listener that is also told of the reward.
 */
interface RewardedPlacementListener : PlacementListener {
    fun onAdRewarded(placement: Placement, rewardText: String, rewardQuantity: Int)
}
