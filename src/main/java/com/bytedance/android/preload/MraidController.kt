package com.bytedance.android.preload

import android.content.Context
import com.bytedance.android.parameters.QueryParameters
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import sdk.core.internal.base.power.PowerSaveModeListener

/**
 * Owns the preloaded MRAID offers, at most one per placement.
 */
class MraidController(
    private val context: Context,
    private val queryParameters: QueryParameters,
    private val clientErrorController: ClientErrorControllerIf,
    private val powerSaveModeListener: PowerSaveModeListener,
    private val threadAssert: ThreadAssert
) {
    /** The preloaded offers by placement name. */
    val preloadedOffers: MutableMap<String, Offer> = LinkedHashMap()

    class Offer(val placementName: String, val adId: String)
}
