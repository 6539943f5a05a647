/*
 * Applies a video download outcome to its asset entry and returns true only when the download
 * should be retried. A BooleanPolicy means a failed download. A TimedPolicy means the file
 * arrived, and enabled tells whether it plays.
 */
package com.bytedance.android.preload

import com.bytedance.android.common.DeviceUtils
import com.bytedance.android.common.Policy
import com.draratix.android.sdk.api.data.AssetCacheEntity
import com.draratix.android.sdk.utility.DraraTixLog

internal suspend fun CacheController.processVideoDownloadResult(
    downloadResult: Policy,
    assetEntity: AssetCacheEntity
): Boolean {
    return try {
        when (downloadResult) {
            is Policy.BooleanPolicy -> {
                DraraTixLog.w("Error caching video for url: ${assetEntity.assetUrl}")
                assetEntity.assetCachingFailures++
                if (downloadResult.enabled) {
                    removeAssetFromDisk(assetEntity.assetUrl)
                    writeAssetsToDisk()
                }
                // The first and second failures return true. The third fails 3 <= 2, rewrites the
                // asset list and returns false.
                if (assetEntity.assetCachingFailures <= 2) {
                    true
                } else {
                    writeAssetsToDisk()
                    false
                }
            }
            is Policy.TimedPolicy -> {
                if (downloadResult.enabled) {
                    DraraTixLog.d("Video successfully cached for url: ${assetEntity.assetUrl}")
                    // Storing the duration, resetting failures and marking the entry complete
                    // before commitAsset persists a finished entry. This case is never retried.
                    assetEntity.apply {
                        length = downloadResult.durationMillis
                        lastCacheDate = DeviceUtils.getUtcTimestamp()
                        assetCachingFailures = 0
                        cacheComplete = true
                    }
                    commitAsset(assetEntity.assetUrl, assetEntity)
                    false
                } else {
                    // An unplayable file is removed and counted as a failure, but it is not
                    // retried.
                    DraraTixLog.d("Video is not playable for url: ${assetEntity.assetUrl}")
                    removeAssetFromDisk(assetEntity.assetUrl)
                    assetEntity.assetCachingFailures++
                    commitAsset(assetEntity.assetUrl, assetEntity)
                    false
                }
            }
            else -> false
        }
    } catch (e: IllegalStateException) {
        // Only an IllegalStateException from the disk work is caught here and counted as no retry.
        // Other exceptions propagate.
        DraraTixLog.e("Exception while putting video to disk", e)
        false
    }
}
