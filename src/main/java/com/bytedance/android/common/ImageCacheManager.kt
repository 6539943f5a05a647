/*
 * Keeps downloaded images in a two-level cache keyed by URL: a map of soft references in memory,
 * backed by PNG files in the app cache directory. retrieveBitmap and downloadAndCacheImage first
 * ask isMapped. When neither level holds the URL, downloadAndCacheBitmap fetches the image with
 * retries through fetchBitmap, and putBitmapToCaches then writes it to both levels. Lookups try
 * memory first and fall back to decoding the file, and a file hit is not copied back into memory.
 * All work runs on the IO dispatcher.
 */
package com.bytedance.android.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bytedance.android.network.fetch
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.network.NetworkResponse
import com.draratix.android.sdk.utility.DraraTixLog
import com.safedk.android.internal.partials.ChartboostFilesBridge
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageCacheManager(
    private val context: Context,
    private val networkController: NetworkController,
    private val memoryCache: MutableMap<String, SoftReference<Bitmap>> = ConcurrentHashMap(),
    private val maxRetries: Int = 3
) : ImageCacheManager2 {
    /**
     * Holds URLs whose download has started but not finished; downloadAndCacheImage checks it so
     * it does not start a second download of the same URL.
     */
    private val downloadsInProgress: MutableSet<String> = HashSet()

    suspend fun downloadAndCacheBitmap(url: String): Result<Bitmap> = withContext(Dispatchers.IO) {
        downloadsInProgress += url
        fetchBitmap(url)?.also { bitmap ->
            putBitmapToCaches(bitmap, url)
        }.also {
            // This second also is a plain call on the nullable result, so the URL leaves the
            // in-progress set whether the fetch returned a bitmap or null.
            downloadsInProgress -= url
        }?.let { Result.Success(it) } ?: Result.Failure("Failed to download and cache image", 0, null)
    }

    override suspend fun downloadAndCacheImage(url: String) {
        withContext(Dispatchers.IO) {
            if (downloadsInProgress.contains(url)) {
                DraraTixLog.d("Image $url download already in progress")
            } else if (!isMapped(url)) {
                downloadAndCacheBitmap(url)
            } else {
                DraraTixLog.d("Image $url already cached")
            }
        }
    }

    suspend fun fetchBitmap(
        url: String
    ): Bitmap? = withContext(Dispatchers.IO) {
        DraraTixLog.d("---fetchBitmap($url)")

        // At least one attempt, at most maxRetries attempts.
        var attemptsLeft = maxRetries
        var bitmap: Bitmap? = null
        do {
            // The decoder runs inside the fetch on the response stream and closes it; decodeStream
            // yields null for data it cannot decode.
            val networkResponse = networkController.fetch(url) { inputStream ->
                inputStream.use {
                    BitmapFactory.decodeStream(it)
                }
            }
            // Only a success response with a successful status code is accepted; a decoded null
            // also leaves bitmap null, so that case is retried too.
            if (networkResponse is NetworkResponse.Success && networkResponse.isResponseCodeSuccessful) {
                bitmap = networkResponse.value
            } else {
                DraraTixLog.e(
                    "error fetching bitmap $url"
                )
            }
        } while (--attemptsLeft > 0 && bitmap == null)
        return@withContext bitmap
    }

    suspend fun putBitmapToCaches(bitmap: Bitmap, url: String): Unit = withContext(Dispatchers.IO) {
        // The memory entry is written before the disk write, so isMapped reports true even if
        // storing the file fails, as long as the bitmap stays in memory.
        memoryCache[url] = SoftReference(bitmap)
        try {
            // The file name is the decimal hash code of the URL, which openImageFileByUrl rebuilds
            // the same way for reads.
            val outputFile = File(context.cacheDir, url.hashCode().toString())
            BufferedOutputStream(ChartboostFilesBridge.fileOutputStreamCtor(outputFile), 65535).use {
                // PNG is lossless, so the quality argument of 0 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, it)
                it.flush()
            }
        } catch (ex: IOException) {
            DraraTixLog.e("Exception storing the image $url to disk", ex)
        }
    }

    suspend fun getBitmapFromCache(url: String): Bitmap? = withContext(Dispatchers.IO) {
        memoryCache[url]?.get() ?: getBitmapFromFileCache(url)
    }

    suspend fun getBitmapFromFileCache(url: String): Bitmap? = withContext(Dispatchers.IO) {
        val inputFile = openImageFileByUrl(url)
        // decodeFile returns null when the file is absent or cannot be decoded, and
        // getBitmapFromCache passes that on as a miss.
        BitmapFactory.decodeFile(inputFile.absolutePath)
    }

    override suspend fun isMapped(url: String): Boolean = withContext(Dispatchers.IO) {
        // A soft reference cleared under memory pressure counts as not mapped, unless the file is
        // there.
        memoryCache[url]?.get() != null || openImageFileByUrl(url).exists()
    }

    suspend fun openImageFileByUrl(url: String): File = withContext(Dispatchers.IO) {
        File(context.cacheDir, url.hashCode().toString())
    }

    override suspend fun retrieveBitmap(url: String): Result<Bitmap> =
        withContext(Dispatchers.IO) {

            DraraTixLog.d("fetching [$url]")
            // A miss on both levels leads to a download, so any failure here is the download
            // failure rather than the cache failure.
            if (!isMapped(url)) return@withContext downloadAndCacheBitmap(url)
            // The cache failure is returned only if the soft reference is cleared and the file
            // cannot be decoded between the isMapped check and this read.
            return@withContext getBitmapFromCache(url)?.let { Result.Success(it) }
                ?: Result.Failure("Failed to retrieve image from cache", 0, null)
        }
}
