package com.draratix.android.sdk.api.data

import com.bytedance.android.preload.CacheApi
import org.json.JSONObject

/**
 * One VAST ad in the cache.
 */
class AdCacheEntity(val adId: String, private val cacheManager: CacheApi) {
    /** The VAST tag URL. */
    var url: String? = null

    fun toJSONString(): String = JSONObject().put("id", adId).putOpt("vast_tag_url", url).toString()
}
