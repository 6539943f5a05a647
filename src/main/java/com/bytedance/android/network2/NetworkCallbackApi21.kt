package com.bytedance.android.network2

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.RequiresApi
import com.draratix.android.sdk.utility.DraraTixLog
import java.util.concurrent.CopyOnWriteArraySet

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
internal class NetworkCallbackApi21(@JvmField val appContext: Context) : ConnectivityManager.NetworkCallback(),
    NetworkChangeRegistry {

    @JvmField
    val listeners: MutableSet<NetworkChangeListener> = CopyOnWriteArraySet()

    override fun addListener(listener: NetworkChangeListener) {
        // The callback is registered only when the set grows from empty to one. Adding a listener
        // that is already present adds nothing, so it never registers twice.
        if (listeners.add(listener) && listeners.size == 1) {  // First one added, register
            val connectivityManager =
                appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // onAvailable and onLost fire per matching network, so listeners can get false while
            // another matching network is still up.
            connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), this)
        }
    }

    override fun removeListener(listener: NetworkChangeListener) {
        val removed = listeners.remove(listener)
        // Checking removed keeps removal of an unknown listener from an already empty set from
        // unregistering again.
        if (removed && listeners.isEmpty()) { // Register removed, no other listeners left, unregister
            val connectivityManager =
                appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            try {
                connectivityManager.unregisterNetworkCallback(this)
            } catch (exception: IllegalStateException) {
                // The failure is only logged; the set is already empty, so the next addListener
                // registers again.
                DraraTixLog.d("Exception caught de-registering the network monitor")
            }
        }
    }

    override fun onAvailable(network: Network) {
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
