/*
 * Reads the device advertising ID from Google Play Services on the IO dispatcher. The result is
 * either Success, carrying the ID and the limit-ad-tracking flag, or Unavailable when the lookup
 * throws for any reason.
 */
package com.bytedance.android.common

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FetchGAIDImpl : GaidFetcher {

    override suspend fun retrieveGaid(context: Context) = withContext(Dispatchers.IO) {
        var gaidInfo: AdvertisingIdClient.Info? = null
        try {
            gaidInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        } catch (e: GooglePlayServicesNotAvailableException) {
            DraraTixLog.d("Google Play Services not available on device.")
        } catch (e: NoClassDefFoundError) {
            DraraTixLog.d("Google Play Services not linked.")
        } catch (t: Throwable) {
            DraraTixLog.d("There was a problem retrieving GAID: $t ")
        }

        if (gaidInfo != null) GaidResult.Success(
            gaidInfo.id,
            gaidInfo.isLimitAdTrackingEnabled
        ) else GaidResult.Unavailable
    }
}
