package com.bytedance.android.preload

import android.content.Context
import com.bytedance.android.common.DeviceUtils

internal suspend fun CacheController.retrieveAssetFilePath(
    adId: String,
    context: Context
): String? {
    // Disk cache keys are the MD5 hex of the asset url; the asset is the one that lists the ad.
    val assetKey = findAssetByAdId(adId)?.assetUrl?.let { DeviceUtils.md5Hex(it) } ?: return null
    // Any failure returns null, the same as a cache miss.
    return try {
        val exists =
            diskLruCacheHelper.containsKeyDiskCache(assetKey)
        if (!exists) {
            null
        } else diskLruCacheHelper.getFilePathDiskCache(
            assetKey,
            context
        )
    } catch (e: Exception) {
        null
    }
}
