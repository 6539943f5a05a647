/*
 * Downloads a video into a disk cache, stored under the MD5 hex of its URL, and sums up the
 * outcome as a Policy. The download replaces any old entry and writes the response body into the
 * cache. It then checks in turn the response status, the write result, free storage, the stored
 * length and whether the file is playable. Storage and playability failures are also reported to
 * the client error controller.
 */
package com.bytedance.android.common

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import com.bytedance.android.network.fetchNetworkResponse
import com.bytedance.android.preload.DiskCacheHelper
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.network.NetworkResponse
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class VideoCacheManagerImpl(
    private val context: Context,
    private val clientErrorController: ClientErrorControllerIf,
    private val networkRequestController: NetworkController,
    private val diskLruCacheHelper: DiskCacheHelper,
    private val scope: CoroutineScope
) : CoroutineScope {

    /**
     * Uses the injected scope's context, so coroutines launched from this object are cancelled
     * together with that scope.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    fun getFreeSpace(): Long {
        return DeviceUtils.getAvailableStorageBytes()
    }

    suspend fun downloadVideo(url: String): Policy = withContext(Dispatchers.IO) {
        DraraTixLog.d("Starting video download.")
        try {
            val key = DeviceUtils.md5Hex(url)
            // Removing the entry first means a file left by an earlier attempt under the same key
            // cannot be counted as this download's data.
            diskLruCacheHelper.removeFromDiskCache(key)
            val cacheResult =
                networkRequestController.fetchNetworkResponse(
                    url = url
                ) {
                    diskLruCacheHelper.putToDiskCache(key, it)
                }

            when {
                // A failed request or a non-success status code gives a default BooleanPolicy. A
                // successful response whose value is false, meaning the body was not put to disk,
                // gives BooleanPolicy(true).
                cacheResult !is NetworkResponse.Success || !cacheResult.isResponseCodeSuccessful() -> {
                    return@withContext Policy.BooleanPolicy()
                }
                cacheResult.value == false -> {
                    DraraTixLog.e("Download not put to disk.")
                    return@withContext Policy.BooleanPolicy(true)
                }
            }

            val availableSpace = getFreeSpace()
            // Space is measured after the write. For example, a 50,000,000-byte video with
            // 40,000,000 bytes free is reported and rejected.
            if (cacheResult.length >= availableSpace) {
                clientErrorController.sendClientError(
                    ClientErrorType.HYPRErrorTypeVastCachingAssetError,
                    """Failed to cache vast video. Insufficient storage. 
                  Free space left: $availableSpace, 
                  video length: ${cacheResult.length}, 
                  video url: $url""".trimMargin(),
                    4
                )
                return@withContext Policy.BooleanPolicy()
            }

            val downloadedSize = diskLruCacheHelper.getLength(key).toLong()
            // Playability is checked, and reported if it fails, even when the size check below
            // ends the download as incomplete.
            val playable = isVideoPlayable(key)
            // For example, 3,000,000 bytes stored against 5,000,000 expected yields
            // BooleanPolicy(true) instead of a TimedPolicy.
            if (downloadedSize != cacheResult.length) {
                DraraTixLog.e(
                    """Incomplete Download. 
                |Downloaded: $downloadedSize. Expected: ${cacheResult.length}.""".trimMargin()
                )
                Policy.BooleanPolicy(true)
            } else {
                Policy.TimedPolicy(playable, cacheResult.length)
            }
        } catch (e: Exception) {
            // isActive is false after cancellation, so a cancelled download is logged as a debug
            // note rather than an error. Both paths return a default BooleanPolicy.
            if (isActive) {
                DraraTixLog.e("Exception downloading video", e)
            } else {
                DraraTixLog.d("Download cancelled for $url")
            }
            Policy.BooleanPolicy()
        }
    }

    fun isCachedFile(mediaFilePath: String): Boolean {
        return DeviceUtils.isPlayableMedia(mediaFilePath)
    }

    suspend fun isVideoPlayable(assetKey: String?) =
        withContext(Dispatchers.IO) {
            // A null key skips the cache lookup and is treated as not playable.
            val mediaFilePath = assetKey?.let { diskLruCacheHelper.getFilePathDiskCache(it, context = context) }
            if (mediaFilePath == null || !isCachedFile(mediaFilePath)) {
                val message = "Video NOT playable with asset key: $assetKey"
                DraraTixLog.e(message)
                clientErrorController.sendClientError(
                    ClientErrorType.HYPRErrorTypeVastCachingAssetError,
                    message,
                    4
                )
                return@withContext false
            }
            true
        }
}
