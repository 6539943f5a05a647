/*
 * A placement's identity is its name alone: equals and hashCode ignore type, delegator and
 * availability, so a set keeps one placement per name.
 */
package com.bytedance.android.placement

import com.draratix.android.sdk.placement.Placement
import com.draratix.android.sdk.placement.PlacementListener
import org.json.JSONObject

/**
 * A placement of the session. Loads and shows go to [delegator], the session that owns it; a
 * placement made for an unknown name has none and does nothing.
 */
class PlacementImpl(
    override val placementName: String,
    var placementType: String = INVALID_TYPE,
    var delegator: PlacementDelegator? = null
) : Placement {
    /** Follows the core JS's load callbacks. */
    var available = false

    override var listener: PlacementListener? = null

    override fun isAdAvailable() = available

    /**
     * With a null delegator the call is dropped, and the listener hears nothing from it.
     */
    override fun loadAd() {
        delegator?.loadPlacement(placementName)
    }

    override fun showAd() {
        delegator?.showPlacement(placementName)
    }

    /**
     * Adding an equal placement to a set keeps the existing one, so a new object with a changed
     * type or delegator enters the set only after the old entry is removed.
     */
    override fun equals(other: Any?) = other is PlacementImpl && other.placementName == placementName

    override fun hashCode() = placementName.hashCode()

    interface PlacementDelegator {
        fun loadPlacement(placementName: String)

        fun showPlacement(placementName: String)
    }

    companion object {
        const val INVALID_TYPE = "invalid"

        /** One entry of the core JS's placement list: {"name": ..., "type": ...}. */
        fun fromJson(delegator: PlacementDelegator, json: String): PlacementImpl {
            val placement = JSONObject(json)
            // A missing name throws JSONException from getString; a missing type becomes
            // INVALID_TYPE.
            return PlacementImpl(placement.getString("name"), placement.optString("type", INVALID_TYPE), delegator)
        }
    }
}
