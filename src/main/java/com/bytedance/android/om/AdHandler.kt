package com.bytedance.android.om

import com.bytedance.android.vast.VastAd

/**
 * The Open Measurement controller of the SDK: holds the measurement script and starts the
 * measurement of a video ad.
 */
interface AdHandler {
    /** The measurement script; empty until it has been downloaded. */
    val omSdkJs: String

    /** A session host for [vastAd]; it measures nothing while [omSdkJs] is empty. */
    fun createSessionHost(vastAd: VastAd, customReferenceData: String): SessionHost
}
