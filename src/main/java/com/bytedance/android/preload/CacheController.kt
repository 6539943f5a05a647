package com.bytedance.android.preload

import android.content.Context

import com.bytedance.android.common.CacheJournalSerializer
import com.bytedance.android.common.ClientErrorType
import com.bytedance.android.common.DeviceUtils
import com.bytedance.android.common.InternalStorageCacheSerializer
import com.bytedance.android.common.Policy
import com.bytedance.android.common.VideoCacheManagerImpl
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.api.data.AdCacheEntity
import com.draratix.android.sdk.api.data.AssetCacheEntity
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.utility.DraraTixLog

import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.job
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.plus
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
* This class interfaces with the persistence layer that holds the cache journal and the underlying
* download job
*/
class CacheController(
  private val clientErrorController: ClientErrorControllerIf,
  internal val appContext: Context,
  private val networkController: NetworkController,
  internal val diskLruCacheHelper: DiskCacheHelper = DiskLruCacheHelperImpl(appContext),
  internal val adCacheSerializer: CacheJournalSerializer = InternalStorageCacheSerializer(
    AD_CACHE_JOURNAL_INTERNAL_VAST,
    clientErrorController
  ),
  internal val assetCacheSerializer: CacheJournalSerializer = InternalStorageCacheSerializer(
    ASSET_CACHE_JOURNAL_INTERNAL_ASSETS,
    clientErrorController
  ),
  private val scope: CoroutineScope,
  private val assert: ThreadAssert,
  private val supervisorJob: Job = SupervisorJob()
) : CacheApi, CoroutineScope by scope + scope.newCoroutineContext(supervisorJob + Dispatchers.IO) {

  private val assetDownloader: VideoCacheManagerImpl =
    VideoCacheManagerImpl(appContext, clientErrorController, networkController, diskLruCacheHelper, scope)
  private val mutex: Mutex = Mutex()
  private val downloadJobs: MutableMap<String, Job> =
    ConcurrentHashMap<String, Job>()
  /**
   * Keyed by ad id. Concurrent maps are used because both the main thread and IO threads access
   * them.
   */
  private val adCacheMap: ConcurrentMap<String, AdCacheEntity> =
    ConcurrentHashMap<String, AdCacheEntity>()
  /**
   * Keyed by toCacheKey of the asset url.
   */
  private val assetCacheMap: ConcurrentMap<String, AssetCacheEntity> =
    ConcurrentHashMap<String, AssetCacheEntity>()

  companion object {
    private const val AD_CACHE_JOURNAL_INTERNAL_VAST: String = "draratix_cache_journal_internal_vast"
    private const val ASSET_CACHE_JOURNAL_INTERNAL_ASSETS: String =
      "draratix_cache_journal_internal_asset"
    // Assets are keyed by the md5 hex of their url. The same key names the entry in assetCacheMap,
    // the asset journal and the disk cache.
    fun toCacheKey(url: String): String  {
      return DeviceUtils.md5Hex(url)
    }
  }

  /**
   * Get an AssetCacheEntity for a given url.
   *
   * This AssetCacheEntity may be completely filled out and another entity may already be
   * dowloading the file associated with this entity.
   *
   */
  override suspend fun getAssetCacheEntity(
    assetUrl: String
  ): AssetCacheEntity =
    assetCacheMap.getOrElse(toCacheKey(assetUrl)) { AssetCacheEntity(assetUrl) }

  /**
   * Set the asset incomplete in the cache map and update the cache
   */
  override suspend fun setAssetIncomplete(
    assetUrl: String
  ): Unit  {
    // This is the same key that toCacheKey produces.
    val assetKey: String = DeviceUtils.md5Hex(assetUrl)
    val entity: AssetCacheEntity? = assetCacheMap[assetKey]
    // An unknown url changes nothing and does not rewrite the journal.
    if (entity != null) {
      entity.cacheComplete = false
      writeAssetsToDisk()
    }
  }

  /**
   * Remove an asset from the cache map and update the cache
   */
  suspend fun removeAssetFromDiskAndCache(
    assetCacheEntity: AssetCacheEntity
  ): Unit  {
    // The file is removed from disk before the map entry, and then the journal is rewritten
    // without it.
    withContext(this.coroutineContext) {
      removeAssetFromDisk(assetCacheEntity.assetUrl)
      assetCacheMap.remove(DeviceUtils.md5Hex(assetCacheEntity.assetUrl))
      writeAssetsToDisk()
    }
  }

  /**
   * Returns the [AssetCacheEntity] that includes an ad with [adId] inside its
   * adsToPreloadIdSet. Returns null if there are no matches.
   */
  override fun findAssetByAdId(
    adId: String
  ): AssetCacheEntity?  {
    // If several assets reference the ad, only the first one in map iteration order is returned.
    val assetCacheEntity: AssetCacheEntity? =
      assetCacheMap.values.firstOrNull { obj -> obj.adsToPreloadIdSet.contains(adId) }
    return assetCacheEntity
  }

  /**
   * Registers the ad with the asset of the given url and starts downloading that asset
   */
  override suspend fun startVideoCacheJob(
    assetUrl: String,
    adId: String
  ): Unit  {
    // The lock is held until the download below finishes, so calls run one at a time. A later call
    // for the same url sees cacheComplete and returns without downloading.
    coroutineScope {
      mutex.lock(null)
      try {
        withContext(Dispatchers.IO) {
          val cacheKey: String = toCacheKey(assetUrl)
          var assetCacheEntity: AssetCacheEntity? = assetCacheMap[cacheKey]
          if (assetCacheEntity == null) {
            assetCacheEntity = AssetCacheEntity(assetUrl)
            // putIfAbsent keeps whichever entity is already in the map, so the ad id is always
            // added to the mapped instance.
            val prevValue: AssetCacheEntity? = assetCacheMap.putIfAbsent(cacheKey, assetCacheEntity)
            assetCacheEntity = prevValue ?: assetCacheEntity
          }
          // A non-empty id set keeps the asset from removal by cleanupUnreferencedAssets.
          assetCacheEntity.adsToPreloadIdSet.add(adId)
          startVideoDownload(assetCacheEntity, adId)
        }
      } finally {
        mutex.unlock(null)
      }
    }
  }

  /**
   * Puts the Ad into all the managed maps so they get persisted
   */
  override suspend fun putAd(
    adId: String,
    adCacheEntity: AdCacheEntity
  ): Unit  {
    // Callers must be on the main thread. writeAdsToDisk moves the journal write to the IO
    // dispatcher.
    assert.runningOnMainThread()
    adCacheMap.put(adId, adCacheEntity)
    writeAdsToDisk()
  }

  /**
   * Remove an Ad from the managed maps so they get persisted
   */
  override suspend fun removeAd(
    adId: String
  ): Unit  {
    withContext(Dispatchers.IO) {
      DraraTixLog.d("remove ad with id $adId")
      val adCacheEntity: AdCacheEntity? = adCacheMap[adId]
      adCacheMap.remove(adId)
      withContext(this@CacheController.coroutineContext) {
        // Assets left with an empty id set stay on disk until cleanupUnreferencedAssets runs
        // during initialize.
        for (assetCacheEntity in assetCacheMap.values) {
          assetCacheEntity.adsToPreloadIdSet.remove(adId)
        }
      }
      writeAssetsToDisk()
      writeAdsToDisk()
    }
  }

  /**
   * Attempt to clear cache.
   */
  override suspend fun clearCache(): Boolean  {
    return withContext(Dispatchers.IO) {
      DraraTixLog.d("clearCache")
      // Downloads are cancelled first so that a finishing download cannot commit an asset back
      // into the maps cleared below.
      cancelDownloads()
      adCacheMap.clear()
      assetCacheMap.clear()
      // The journals are rewritten empty before they are deleted. A failed delete is only logged
      // and does not change the return value.
      writeAdsToDisk()
      writeAssetsToDisk()
      val cacheCleared: Boolean = diskLruCacheHelper.clearAllCache()
      if (!adCacheSerializer.deleteCacheJournal(appContext)) {
        DraraTixLog.e("Error deleting file in internal storage")
      }
      if (!assetCacheSerializer.deleteCacheJournal(appContext)) {
        DraraTixLog.e("Error deleting file in internal storage")
      }
      cacheCleared
    }
  }

  /**
   * Cancel download jobs.
   */
  override suspend fun cancelDownloads(
    adId: String?
  ): Unit  {
    // With a null id, every coroutine running under supervisorJob is cancelled, including journal
    // writes, not only downloads.
    if (adId == null) {
      DraraTixLog.d("cancelDownloads()")
      DraraTixLog.d("Jobs being cancelled:")
      for (job in supervisorJob.children) {
        DraraTixLog.d(job.toString())
      }
      supervisorJob.cancelChildren()
    } else {
      downloadJobs[adId]?.cancel()
    }
  }

  override suspend fun cleanup() {
    cancelDownloads()
  }

  /**
   * Close the local filesystem cache
   */
  override fun close()  {
    diskLruCacheHelper.close()
  }

  /**
   * Add a specific AssetCacheEntity to be managed by CacheController
   */
  override suspend fun commitAsset(
    assetUrl: String,
    assetCacheEntity: AssetCacheEntity
  ): Unit  {
    withContext(Dispatchers.IO) {
      // This replaces any entity already stored for the url and persists the whole asset map.
      assetCacheMap[toCacheKey(assetUrl)] = assetCacheEntity
      writeAssetsToDisk()
    }
  }

  /**
   * Remove an asset form disk cache by url.
   */
  override suspend fun removeAssetFromDisk(
    assetUrl: String
  ): Unit  {
    withContext(this.coroutineContext) {
      removeAssetFromDiskByAssetKey(DeviceUtils.md5Hex(assetUrl))
    }
  }

  /**
   * Clear all the cache data out of memory so it can be swapped with the cache data from disk
   */
  override fun setCacheStateToMemory(
    adCacheMap: Map<String, AdCacheEntity>,
    assetCacheMap: Map<String, AssetCacheEntity>
  )  {
    assert.runningOnMainThread()
    DraraTixLog.d("setCacheStateToMemory")
    // The maps are replaced, not merged. Between clear and putAll, a reader on another thread sees
    // an empty map.
    this.adCacheMap.clear()
    this.adCacheMap.putAll(adCacheMap)
    this.assetCacheMap.clear()
    this.assetCacheMap.putAll(assetCacheMap)
  }

  /**
   * Initialize the cache maps from persisted disk or memory cache
   */
  override suspend fun initialize(): Unit  {
    diskLruCacheHelper.initialize()
    val adCacheMap: Map<String, AdCacheEntity> =
      withContext(this.coroutineContext) {
        val journal: String? = adCacheSerializer.readCacheJournal(appContext)
        // A null or empty journal gives an empty map. Malformed JSON makes the JSONObject
        // constructor throw.
        if (journal.isNullOrEmpty()) emptyMap() else populateAdCacheJournal(JSONObject(journal))
      }
    val assetCacheMap: Map<String, AssetCacheEntity> =
      withContext(this.coroutineContext) {
        val journal: String? = assetCacheSerializer.readCacheJournal(appContext)
        if (journal.isNullOrEmpty()) emptyMap() else populateAssetCacheJournal(JSONObject(journal))
      }
    // setCacheStateToMemory asserts the main thread. withContext returns to the caller's context,
    // so initialize must be called from the main thread.
    setCacheStateToMemory(adCacheMap = adCacheMap, assetCacheMap = assetCacheMap)
    // This runs after the maps are loaded, so assets no ad referenced in the persisted journal are
    // deleted from disk and from the map.
    cleanupUnreferencedAssets()
  }

  /**
   * Builds the ad cache map from the persisted ad cache journal
   */
  override fun populateAdCacheJournal(
    jsonObject: JSONObject
  ): Map<String, AdCacheEntity>  {
    DraraTixLog.d("populateAdCacheJournal: $jsonObject")
    val adCacheMap: MutableMap<String, AdCacheEntity> = LinkedHashMap<String, AdCacheEntity>()
    // Each journal value is the entity serialized as a string. LinkedHashMap keeps the journal key
    // order.
    jsonObject.keys().forEach {
      adCacheMap[it] = AdCacheEntity.deserialize(jsonObject.getString(it), this)
    }
    return adCacheMap
  }

  /**
   * Builds the asset cache map from the persisted asset cache journal
   */
  override fun populateAssetCacheJournal(
    jsonObject: JSONObject
  ): Map<String, AssetCacheEntity>  {
    DraraTixLog.d("populateAssetCacheJournal: $jsonObject")
    val assetCacheMap: MutableMap<String, AssetCacheEntity> = LinkedHashMap<String, AssetCacheEntity>()
    jsonObject.keys().forEach {
      assetCacheMap[it] = AssetCacheEntity.deserialize(jsonObject.getString(it), this)
    }
    return assetCacheMap
  }

  /**
   * Returns an unmodifiable view of the ad cache held in memory
   */
  override fun getAdCache(): Map<String, AdCacheEntity>  {
    assert.runningOnMainThread()
    // This is a read-only view, not a copy, so it reflects later changes to adCacheMap.
    val immutableAdCacheMap: Map<String, AdCacheEntity> = Collections.unmodifiableMap(adCacheMap)
    return immutableAdCacheMap
  }

  /**
   * Returns an [AdCacheEntity] with the matching [adId] key from the map in memory. If none
   * exists, it returns a new, empty AdCacheEntity
   */
  override fun getAdCacheEntity(
    adId: String
  ): AdCacheEntity =
    adCacheMap.getOrElse(adId) { AdCacheEntity(adId = adId, cacheManager = this) }

  /**
   * Remove the asset by assetKey form disk cache.
   */
  private suspend fun removeAssetFromDiskByAssetKey(
    assetKey: String
  ): Unit  {
    withContext(this.coroutineContext) {
      DraraTixLog.d("Removing asset from disk with key: $assetKey")
      val removed: Boolean = diskLruCacheHelper.removeFromDiskCache(assetKey)
      // A failed removal is logged and reported but not thrown, and the map is left untouched.
      if (!removed) {
        val message: String = "There was an error removing the asset with assetKey: $assetKey"
        DraraTixLog.e(message)
        clientErrorController.sendClientError(ClientErrorType.HYPRErrorTypeCacheJournal, message, 4)
      }
    }
  }

  /**
   * Removes all unreferenced assets from disk and the asset cache map
   */
  private suspend fun cleanupUnreferencedAssets(): Unit  {
    withContext(Dispatchers.IO) {
      // Filtering into a list first means the map is not iterated while entries are removed. Each
      // removal rewrites the full journal, so three unreferenced assets cause three writes.
      val unreferencedAssets: List<AssetCacheEntity> =
        assetCacheMap.values.filter { assetCacheEntity ->
          assetCacheEntity.adsToPreloadIdSet.isEmpty()
        }
      for (assetCacheEntity in unreferencedAssets) {
        removeAssetFromDiskAndCache(assetCacheEntity)
      }
    }
  }

  /**
   * Write all assets to disk
   */
  override suspend fun writeAssetsToDisk(): Unit  {
    withContext(this.coroutineContext) {
      val assetCacheJournal: JSONObject = JSONObject()
      for ((key, assetCacheEntity) in assetCacheMap) {
        val assetJSON = AssetCacheEntity.serialize(assetCacheEntity)
        assetCacheJournal.put(key, assetJSON)
      }
      // The asset journal is written indented by 2 spaces, while the ad journal is written without
      // indentation.
      val stringJSON: String = assetCacheJournal.toString(2)
      DraraTixLog.d(
        """writing the following to asset cache
        |$stringJSON
      """.trimMargin()
      )
      val result: Boolean = assetCacheSerializer.writeCacheJournal(appContext, stringJSON)
      if (result) {
        DraraTixLog.d("Cache Journal saved to file")
      } else {
        DraraTixLog.e("There was an error saving the Asset cache journal")
        clientErrorController.sendClientError(
          ClientErrorType.HYPRErrorTypeCacheJournal,
          "There was an error saving the Asset cache journal",
          4
        )
      }
    }
  }

  /**
   * Write all advertisement cache information to disk
   */
  override suspend fun writeAdsToDisk(): Unit  {
    withContext(this.coroutineContext) {
      val adCacheJSON: JSONObject = JSONObject()
      for ((key, adCacheEntity) in adCacheMap) {
        val adJSON: String = adCacheEntity.toJSONString()
        adCacheJSON.put(key, adJSON)
      }
      val stringJSON: String = adCacheJSON.toString()
      // This holds because the enclosing context uses Dispatchers.IO.
      assert.runningOnBackgroundThread()
      val result: Boolean = adCacheSerializer.writeCacheJournal(appContext, stringJSON)
      if (result) {
        DraraTixLog.d("Cache Journal saved to file")
      } else {
        DraraTixLog.e("There was an error saving the Ad cache journal")
        clientErrorController.sendClientError(
          ClientErrorType.HYPRErrorTypeCacheJournal,
          "There was an error saving the Ad cache journal",
          4
        )
      }
    }
  }

  /**
   * Downloads the asset of the given entity unless it is already cached, then handles the
   * download result.
   */
  private suspend fun startVideoDownload(
    assetCacheEntity: AssetCacheEntity,
    adId: String
  ): Unit  {
    withContext(this.coroutineContext) {
      // An asset that is already cached is never downloaded again.
      if (assetCacheEntity.cacheComplete) {
        return@withContext
      }
      // Kept under the ad id while it runs, so that cancelDownloads(adId) stops it.
      downloadJobs[adId] = coroutineContext.job
      try {
        // processVideoDownloadResult commits a whole, playable file, and asks for another try
        // after a failed download, up to three in all.
        do {
          val downloadResult: Policy = assetDownloader.downloadVideo(assetCacheEntity.assetUrl)
        } while (processVideoDownloadResult(downloadResult, assetCacheEntity))
      } finally {
        downloadJobs.remove(adId)
      }
    }
  }
}
