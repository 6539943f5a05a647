/*
 * Tracks the device's default network for a set of listeners. The callback is registered with
 * ConnectivityManager only while the set is non-empty, and every gain or loss of that network is
 * passed to each listener as true or false.
 */
package com.bytedance.android.network2

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import androidx.annotation.RequiresApi
import com.draratix.android.sdk.utility.DraraTixLog
import java.util.concurrent.CopyOnWriteArraySet

@RequiresApi(Build.VERSION_CODES.N)
internal class NetworkCallbackApi24(@JvmField val appContext: Context) : ConnectivityManager.NetworkCallback(),
    NetworkChangeRegistry {

    @JvmField
    val listeners: MutableSet<NetworkChangeListener> = CopyOnWriteArraySet()

    override fun addListener(listener: NetworkChangeListener) {
        if (listeners.add(listener) && listeners.size == 1) {  // First one added, register
            val connectivityManager =
                appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // registerDefaultNetworkCallback follows only the network the system currently uses by
            // default, so onAvailable and onLost report changes to that one network.
            connectivityManager.registerDefaultNetworkCallback(this)
        }
    }

    override fun removeListener(listener: NetworkChangeListener) {
        val removed = listeners.remove(listener)
        if (removed && listeners.isEmpty()) { // Register removed, no other listeners left, unregister
            val connectivityManager =
                appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // An IllegalStateException here is logged and swallowed, so removing the last listener
            // never throws.
            try {
                connectivityManager.unregisterNetworkCallback(this)
            } catch (exception: IllegalStateException) {
                DraraTixLog.d("Exception caught de-registering the network monitor")

            }
        }
    }

    override fun onAvailable(network: Network) {
        // Iterating the copy-on-write set walks a snapshot, so a listener that adds or removes
        // itself during this call does not disturb the loop.
        listeners.forEach {
            it.onNetworkAvailabilityChanged(true)
        }
    }

    override fun onLost(network: Network) {
        listeners.forEach {
            it.onNetworkAvailabilityChanged(false)
        }
    }


}
