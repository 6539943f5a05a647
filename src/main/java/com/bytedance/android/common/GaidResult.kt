/*
 * Either an id with its limit-ad-tracking flag, or Unavailable.
 */
package com.bytedance.android.common

sealed class GaidResult {
    class Success(val id: String, val isLimitAdTrackingEnabled: Boolean) : GaidResult()

    object Unavailable : GaidResult()
}
