/*
 * A one-method handle whose owner calls release when forwarding should end.
 */
package com.bytedance.android.preferences

interface PreferenceController {
    /** Stops forwarding preference changes to the core JS. */
    fun release()
}
