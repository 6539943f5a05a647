/*
 * Listeners added here are called through onNetworkAvailabilityChanged until they are removed.
 */
package com.bytedance.android.network2

/**
 * Tells its listeners when network availability changes.
 */
interface NetworkChangeRegistry {
    fun addListener(listener: NetworkChangeListener)

    fun removeListener(listener: NetworkChangeListener)
}
