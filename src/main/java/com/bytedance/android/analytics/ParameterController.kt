/*
 * Four methods return nothing and reply through the callback name. getIsLowPowerEnabled alone
 * returns its answer straight to the caller.
 */
package com.bytedance.android.analytics

/**
 * Answers the core JS's requests for parameters; each result goes to the named JS callback.
 */
interface ParameterController {
    fun getCacheParams(context: String, vastId: String?, callback: String)

    fun getCatalogFrameParams(placementName: String, callback: String)

    fun getErrorParams(errorAsString: String, callback: String)

    fun getTrackingParams(placement: String, trackingURL: String, callback: String)

    fun getIsLowPowerEnabled(): Boolean
}
