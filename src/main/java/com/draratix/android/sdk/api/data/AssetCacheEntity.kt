/*
 * Tracks one downloaded media file: whether it is complete, which ads need it, how often caching
 * failed, its size and its last cache date. serialize writes these under fixed keys. deserialize
 * rebuilds an entity from the URL and then calls updateFromJson, which also merges later updates
 * into a live entity.
 */
package com.draratix.android.sdk.api.data

import com.bytedance.android.core.utility.json.getStringOrNull
import com.bytedance.android.preload.CacheApi
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * One media file in the cache and the ads that wait for it.
 */
class AssetCacheEntity(val assetUrl: String) {
    /** True once the file is downloaded whole and playable. */
    var cacheComplete: Boolean = false

    /** The ids of the ads that use this file; the set is safe for several threads. */
    val adsToPreloadIdSet: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /**
     * Counts failed caching attempts; the count survives serialize and deserialize.
     */
    var assetCachingFailures: Int = 0

    /** The file's length in bytes. */
    var length: Long = 0L

    /** When the file was last cached (UTC). */
    var lastCacheDate: String? = null

    /** Takes in the fields that [jsonString] holds under the names that [serialize] writes. */
    fun updateFromJson(jsonString: String) {
        val json = JSONObject(jsonString)
        // Each opt call falls back to the current value, so a key missing from jsonString leaves
        // that field as it is.
        cacheComplete = json.optBoolean(CACHE_COMPLETE, cacheComplete)
        // Ids are added, never removed: merging a list holding a into an entity that holds b
        // leaves both a and b.
        json.optJSONArray(ADS)?.let { ids -> for (i in 0 until ids.length()) adsToPreloadIdSet.add(ids.getString(i)) }
        assetCachingFailures = json.optInt(FAILURES, assetCachingFailures)
        length = json.optLong(LENGTH, length)
        // A missing or null date keeps the previous one rather than clearing it.
        lastCacheDate = json.getStringOrNull(LAST_CACHE_DATE) ?: lastCacheDate
    }

    companion object {
        private const val ASSET_URL = "asset_url"
        private const val CACHE_COMPLETE = "cache_complete"
        private const val ADS = "ads_to_preload"
        private const val FAILURES = "asset_caching_failures"
        private const val LENGTH = "length"
        private const val LAST_CACHE_DATE = "last_cache_date"

        /**
         * putOpt omits last_cache_date while it is null, and the ad ids go out as a JSON array in
         * the set's iteration order.
         */
        fun serialize(entity: AssetCacheEntity): String = JSONObject()
            .put(ASSET_URL, entity.assetUrl)
            .put(CACHE_COMPLETE, entity.cacheComplete)
            .put(ADS, JSONArray(entity.adsToPreloadIdSet.toList()))
            .put(FAILURES, entity.assetCachingFailures)
            .put(LENGTH, entity.length)
            .putOpt(LAST_CACHE_DATE, entity.lastCacheDate)
            .toString()

        /** The entity that [serialize] wrote as [json]. */
        fun deserialize(json: String, cacheManager: CacheApi): AssetCacheEntity =
            AssetCacheEntity(JSONObject(json).getString(ASSET_URL)).apply { updateFromJson(json) }
    }
}
