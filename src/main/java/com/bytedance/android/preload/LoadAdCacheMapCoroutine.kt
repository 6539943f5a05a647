/*
 * Rebuilds the ad cache map from its saved journal. If that gives no entries while the disk cache
 * still holds data, the two cannot be matched, so the disk cache is wiped and an empty map is
 * returned.
 */
package com.bytedance.android.preload

import com.draratix.android.sdk.api.data.AdCacheEntity
import com.draratix.android.sdk.utility.DraraTixLog

internal suspend fun CacheController.loadAdCacheMap(): MutableMap<String, AdCacheEntity> {
    val journal = adCacheSerializer.loadCacheJournal(appContext)
    val entries = populateAdCacheJournal(journal)
    val map = entries.toMutableMap()

    // A missing disk cache counts as size 0, so nothing is cleared.
    val diskCacheSize = diskLruCacheHelper.diskLruCache?.size() ?: 0L
    if (diskCacheSize > 0 && map.isEmpty()) { // cache journal is empty but cache is not --
        // can't load state
        DraraTixLog.e("Error loading ad cache state from disk. Clearing cache.")
        diskLruCacheHelper.clearAllCache()
        map.clear()
    }
    return map
}
