/*
 * Serves as both the measurement controller and the holder of the network controller for VAST
 * code; each session host it makes receives the partner, the thread check and the script as it
 * stands at that moment.
 */
package com.bytedance.android.om

import android.content.Context
import com.bytedance.android.adsession.Partner
import com.bytedance.android.init.InitializerHolder
import com.bytedance.android.vast.VastAd
import com.bytedance.android.vast.VastNetworkHolder
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.network.NetworkController

class DefaultOpenMeasurementController(
    context: Context,
    private val partner: Partner,
    override val networkController: NetworkController,
    private val threadAssert: ThreadAssert
) : AdHandler, VastNetworkHolder {

    /** Set by FetchOmSdkJsLibrary once the download succeeds. */
    override var omSdkJs: String = ""

    init {
        // Starts the measurement parts (volume, screen state, device facts); a second call does
        // nothing.
        InitializerHolder.instance.init(context.applicationContext)
    }

    /**
     * omSdkJs is read at this call, so a host made before the download finishes keeps the empty
     * script even after the field is set.
     */
    override fun createSessionHost(vastAd: VastAd, customReferenceData: String): SessionHost =
        OmAdSessionHost(partner, omSdkJs, vastAd, customReferenceData, threadAssert)
}
