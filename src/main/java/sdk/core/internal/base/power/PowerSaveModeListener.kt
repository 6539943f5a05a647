/*
 * Battery-saver query, with a release that stops tracking.
 */
package sdk.core.internal.base.power

/**
 * Follows the device's battery-saver mode.
 */
interface PowerSaveModeListener {
    fun isLowPowerEnabled(): Boolean

    /** Stops following the mode. */
    fun release()
}
