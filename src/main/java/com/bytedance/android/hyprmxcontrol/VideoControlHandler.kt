/*
 * Exposes one read-only property, so callers can read the controller through it but never replace
 * it.
 */
package com.bytedance.android.hyprmxcontrol

import com.draratix.android.sdk.activity.DraraTixBaseViewController

/**
 * Holds the view controller of the ad being shown; null until the controller has been made.
 */
interface VideoControlHandler {
    val baseViewController: DraraTixBaseViewController?
}
