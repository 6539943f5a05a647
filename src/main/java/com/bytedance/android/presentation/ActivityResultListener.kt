/*
 * Screens call onAdDismissed with whether the ad played through, onAdRewarded on a reward, and one
 * of the two required-info methods when that form ends.
 */
package com.bytedance.android.presentation

/**
 * Hears how an ad screen ended; the offer-viewer, required-info and no-offers screens report here.
 */
interface ActivityResultListener {
    fun onAdDismissed(successFullyPlayed: Boolean)

    fun onAdRewarded()

    /** [requiredInfoParams] is the answers as JSON object text. */
    fun requiredInfoPresentationCompletedWithParams(requiredInfoParams: String)

    fun requiredInfoPresentationCancelled()
}
