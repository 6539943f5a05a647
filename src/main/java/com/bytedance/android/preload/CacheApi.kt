/*
 * The cache holds ads keyed by ad id and assets addressed by URL; initialize loads it, the
 * populate methods and setCacheStateToMemory rebuild it from journal JSON, and the two write
 * methods put ads and assets on disk.
 */
package com.bytedance.android.preload

import com.draratix.android.sdk.api.data.AdCacheEntity
import com.draratix.android.sdk.api.data.AssetCacheEntity
import org.json.JSONObject

/**
 * The VAST ad and asset cache.
 */
interface CacheApi {
    suspend fun getAssetCacheEntity(assetUrl: String): AssetCacheEntity

    suspend fun setAssetIncomplete(assetUrl: String)

    /**
     * This lookup does not suspend, and it gives null when no asset belongs to the ad.
     */
    fun findAssetByAdId(adId: String): AssetCacheEntity?

    suspend fun startVideoCacheJob(assetUrl: String, adId: String)

    suspend fun putAd(adId: String, adCacheEntity: AdCacheEntity)

    suspend fun removeAd(adId: String)

    suspend fun clearCache(): Boolean

    /** Cancels the download for [adId], or every download when it is null. */
    suspend fun cancelDownloads(adId: String? = null)

    fun close()

    suspend fun commitAsset(assetUrl: String, assetCacheEntity: AssetCacheEntity)

    suspend fun removeAssetFromDisk(assetUrl: String)

    fun setCacheStateToMemory(adCacheMap: Map<String, AdCacheEntity>, assetCacheMap: Map<String, AssetCacheEntity>)

    suspend fun initialize()

    /**
     * Turns parsed journal JSON into the map that setCacheStateToMemory takes as its first
     * argument; the asset variant below feeds the second.
     */
    fun populateAdCacheJournal(jsonObject: JSONObject): Map<String, AdCacheEntity>

    fun populateAssetCacheJournal(jsonObject: JSONObject): Map<String, AssetCacheEntity>

    /** The cached ads by ad id. */
    fun getAdCache(): Map<String, AdCacheEntity>

    /** The cached ad [adId], or a new empty entry when there is none. */
    fun getAdCacheEntity(adId: String): AdCacheEntity

    suspend fun writeAssetsToDisk()

    suspend fun writeAdsToDisk()

    /** Stops the downloads and journal writes before the session ends. */
    suspend fun cleanup()
}
