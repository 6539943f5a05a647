/*
 * Receives the new connectivity state: true when connected, false otherwise.
 */
package com.bytedance.android.network2

interface NetworkChangeListener {
    fun onNetworkAvailabilityChanged(isConnected: Boolean)
}
