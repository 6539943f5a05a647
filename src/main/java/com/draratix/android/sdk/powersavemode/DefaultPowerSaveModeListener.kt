/*
 * Tracks battery-saver mode by caching PowerManager's answer in a field that a dynamically
 * registered receiver refreshes. Readers get the cached value without asking the system each time.
 */
package com.draratix.android.sdk.powersavemode

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import kotlinx.coroutines.CoroutineScope
import sdk.core.internal.base.power.PowerSaveModeListener

/**
 * Reads PowerManager.isPowerSaveMode on construction and again on each
 * ACTION_POWER_SAVE_MODE_CHANGED broadcast, until [release].
 */
class DefaultPowerSaveModeListener(
    private val context: Context,
    private val powerManager: PowerManager,
    scope: CoroutineScope
) : PowerSaveModeListener {

    @Volatile
    private var lowPowerEnabled = powerManager.isPowerSaveMode

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Reads the current mode from the manager rather than from the intent.
            lowPowerEnabled = powerManager.isPowerSaveMode
        }
    }

    init {
        context.registerReceiver(receiver, IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED))
    }

    override fun isLowPowerEnabled(): Boolean = lowPowerEnabled

    override fun release() {
        // Unregistering a receiver that is no longer registered throws, so release must be called
        // only once.
        context.unregisterReceiver(receiver)
    }
}
