package com.bytedance.android.preload

import com.draratix.android.sdk.api.data.AdCacheEntity

/**
 * The VAST ad and asset cache.
 */
interface CacheApi {
    /** The cached ads by ad id. */
    fun getAdCache(): Map<String, AdCacheEntity>

    /** The cached ad [adId], or a new empty entry when there is none. */
    fun getAdCacheEntity(adId: String): AdCacheEntity
}
