/*
 * Rebuilds the asset cache map from its saved journal. If that gives no entries while the disk
 * cache still holds data, the state is unusable and the disk cache is wiped.
 */
package com.bytedance.android.preload

import com.draratix.android.sdk.api.data.AssetCacheEntity
import com.draratix.android.sdk.utility.DraraTixLog

internal suspend fun CacheController.loadAssetCacheMap(): MutableMap<String, AssetCacheEntity> {
    DraraTixLog.d("loadAssetCacheMap")

    val journal = assetCacheSerializer.loadCacheJournal(appContext)
    val entries = populateAssetCacheJournal(journal)
    val map = entries.toMutableMap()

    val diskCacheSize = diskLruCacheHelper.diskLruCache?.size() ?: 0L
    if (diskCacheSize > 0 && map.isEmpty()) { // cache journal is empty but cache is not --
        // can't load state
        DraraTixLog.e("Error loading asset cache state from disk. Clearing cache.")
        // This is the same disk helper the ad loader clears, so ad files are removed too.
        diskLruCacheHelper.clearAllCache()
        map.clear()
    }
    return map
}
