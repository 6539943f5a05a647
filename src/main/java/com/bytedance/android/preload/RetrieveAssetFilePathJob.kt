package com.bytedance.android.preload

import android.content.Context
import com.bytedance.android.common.DeviceUtils

suspend inline fun CacheController.retrieveAssetFilePath(
    adId: String,
    context: Context
): String? {
    // Disk cache keys are the MD5 hex of the ad id.
    val savedAdId = DeviceUtils.md5Hex(adId)
    // Any failure, including the cast, returns null, the same as a cache miss.
    return try {
        val exists =
            (diskLruCacheHelper as DiskLruCacheHelperImpl).containsKey(savedAdId)
        if (!exists) {
            null
        } else (diskLruCacheHelper as DiskLruCacheHelperImpl).getFilePathDiskCache(
            savedAdId,
            context
        )
    } catch (e: Exception) {
        null
    }
}
