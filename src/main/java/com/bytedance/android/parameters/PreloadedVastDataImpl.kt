/*
 * Builds the description from the cache's current entries at each call; an empty cache gives an
 * empty inner object.
 */
package com.bytedance.android.parameters

import com.bytedance.android.preload.CacheApi
import org.json.JSONObject

/**
 * Describes the VAST ad cache to the core JS as {"vast_cache": {adId: entry, ...}}.
 */
class PreloadedVastDataImpl(private val cacheApi: CacheApi) : PreloadedVastData {

    override suspend fun getParameters(): JSONObject {
        val ads = JSONObject()
        // Each entry's JSON text is parsed back, so it nests as an object rather than as a string.
        cacheApi.getAdCache().forEach { (adId, ad) -> ads.put(adId, JSONObject(ad.toJSONString())) }
        return JSONObject().put(KEY, ads)
    }

    /** The same object, for the one ad [vastId]. */
    suspend fun getVastParams(vastId: String): JSONObject {
        val ad = JSONObject(cacheApi.getAdCacheEntity(vastId).toJSONString())
        return JSONObject().put(KEY, JSONObject().put(vastId, ad))
    }

    private companion object {
        const val KEY = "vast_cache"
    }
}
