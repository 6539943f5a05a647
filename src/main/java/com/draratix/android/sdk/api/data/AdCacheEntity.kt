/*
 * Keeps an ad's cache state as a single JSONObject seeded with its id, exposing two keys as
 * properties and merging in whatever state JSON arrives. toJSONString writes the whole object, and
 * deserialize reads it back by first pulling the id and then merging the rest.
 */
package com.draratix.android.sdk.api.data

import com.bytedance.android.core.utility.json.getStringOrNull
import com.bytedance.android.preload.CacheApi
import com.bytedance.android.utility.merge
import org.json.JSONObject

/**
 * One VAST ad in the cache: its id, the VAST tag URL and the state that the core JS committed for
 * it (which names the media asset URL), kept as one JSON object that the core JS reads back.
 */
class AdCacheEntity(val adId: String, private val cacheManager: CacheApi) {
    /**
     * id is set once here; a merge whose JSON carries another id would overwrite it, since a
     * repeated key takes the new value.
     */
    private val json = JSONObject().put(ID, adId)

    /** The VAST tag URL. */
    var url: String?
        get() = json.getStringOrNull(VAST_TAG_URL)
        set(value) {
            // JSONObject.put with a null value removes the key, so setting url to null clears it.
            json.put(VAST_TAG_URL, value)
        }

    /** The URL of the ad's media file, from the committed state. */
    val mediaAssetURL: String?
        get() = json.getStringOrNull(MEDIA_ASSET_URL)

    /** Takes in the keys of the state [jsonString]; a key given again replaces its value. */
    fun updateFromJson(jsonString: String) {
        json.merge(JSONObject(jsonString))
    }

    fun toJSONString(): String = json.toString()

    companion object {
        private const val ID = "id"
        private const val VAST_TAG_URL = "vast_tag_url"
        private const val MEDIA_ASSET_URL = "media_asset_url"

        /** The entity that [toJSONString] wrote as [json]. */
        fun deserialize(json: String, cacheManager: CacheApi): AdCacheEntity =
            AdCacheEntity(JSONObject(json).getString(ID), cacheManager).apply { updateFromJson(json) }
    }
}
