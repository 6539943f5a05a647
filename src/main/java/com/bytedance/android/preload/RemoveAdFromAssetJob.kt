/*
 * Unlinks an ad from its cached asset and drops the asset once no ad remains.
 */
package com.bytedance.android.preload

internal suspend fun CacheController.removeAdFromAsset(adId: String) {

    // An ad id that no asset lists does nothing.
    val assetCacheEntity = findAssetByAdId(adId) ?: return
    assetCacheEntity.adsToPreloadIdSet.remove(adId)

    if (assetCacheEntity.adsToPreloadIdSet.isEmpty()) {
        removeAssetFromDiskAndCache(assetCacheEntity)
    }
}
