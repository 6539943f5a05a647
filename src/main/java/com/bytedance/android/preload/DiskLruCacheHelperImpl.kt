package com.bytedance.android.preload

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.jakewharton.disklrucache.DiskLruCache
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * Helper class to interact with the [DiskLruCache] class
 */
class DiskLruCacheHelperImpl(private val context: Context) : DiskCacheHelper {

    override var diskLruCache: DiskLruCache? = null
        private set

    /**
     * Serializes cache operations across coroutines. isInitialized and initialize don't take it,
     * so methods already holding it can call them without deadlocking, since Mutex isn't
     * reentrant.
     */
    private val mutex = Mutex()

    /**
     * Writes a binary stream to the disk cache under the given key.
     * The stream is closed afterwards.
     *
     * @param key The cache key
     * @param inputStream The stream to write
     * @return True if the whole stream was written and committed without errors
     */
    override suspend fun putToDiskCache(key: String, inputStream: InputStream): Boolean =
        mutex.withLock {
            return@withLock withContext(Dispatchers.IO) {
                if (!isInitialized()) {
                    // The stream is closed on every path, so callers never need to close it
                    // themselves.
                    inputStream.close()
                    return@withContext false
                }
                inputStream.use {
                    var snapshot: DiskLruCache.Editor? = null
                    var written = false
                    return@withContext try {
                        // If no editor is returned, the write reports false. The stream is still
                        // closed by use.
                        snapshot = diskLruCache?.edit(key) ?: return@withContext false

                        BufferedOutputStream(
                            snapshot.newOutputStream(0)
                        ).use { outputStream ->
                            val array = ByteArray(DEFAULT_BUFFER_SIZE)
                            var bytesRead: Int
                            // Stop copying once the coroutine is no longer active
                            while (
                                inputStream.read(array).also { bytesRead = it } >= 0 &&
                                    isActive
                            ) {
                                outputStream.write(array, 0, bytesRead)
                            }
                            // Returns false if the copy stopped because the coroutine was
                            // cancelled, rather than because the stream ended.
                            written = isActive
                            written
                        }
                    } catch (e: Exception) {
                        DraraTixLog.e("Unable to finish writing to DiskLruCache with exception: ${e.message}")
                        false
                    } finally {
                        try {
                            // This runs after the copy even when the copy threw: only a whole
                            // copy is committed, any other is aborted. A return from this finally
                            // block replaces the result of the try or catch.
                            // A write error makes the commit abort the entry.
                            if (written) snapshot?.commit() else snapshot?.abort()
                        } catch (e: Exception) {
                            DraraTixLog.e("Unable to put to DiskLruCache with exception: ${e.message}")
                            try {
                                snapshot?.abort()
                            } catch (ignore: IOException) {
                            }
                            return@withContext false
                        }
                    }
                }
            }
        }

    /**
     * Returns the path of the cache file for the given key.
     * The path is built without checking that the file exists.
     *
     * @param key The cache key
     * @return The path of the cache file on the disk
     */
    override suspend fun getFilePathDiskCache(
        key: String,
        context: Context
    ): String? = mutex.withLock {
        return@withLock withContext(Dispatchers.IO) {
            // The ".0" suffix is the file for value index 0. That is the only index, because the
            // cache is opened with one value per entry.
            return@withContext "${getCacheDirectory(context)}${File.separator}$key.0"
        }
    }

    @VisibleForTesting
    fun getCacheDirectory(context: Context): File = File("${context.filesDir.path}${File.separator}draratix_cache")

    /**
     * Checks whether the disk cache has been created and is still open.
     *
     * @return True if the cache is open, false if it was never created or has been closed.
     */
    override suspend fun isInitialized(): Boolean =
        withContext(Dispatchers.IO) { !(diskLruCache?.isClosed ?: true) }

    override suspend fun removeFromDiskCache(key: String): Boolean = mutex.withLock {
        withContext(Dispatchers.IO) {
            try {
                if (!isInitialized()) {
                    false
                } else {
                    diskLruCache?.remove(key) ?: false
                }
            } catch (e: IOException) {
                DraraTixLog.e("Exception removing $key from disk cache", e)
                false
            }
        }
    }

    /**
     * Initialize the lru disk cache
     */
    override suspend fun initialize(): Unit = withContext(Dispatchers.IO) {
        // Uses the same directory as getFilePathDiskCache, so the returned paths point inside this
        // cache.
        val cacheDirectory = Companion.getCacheDirectory(context)
        // When opening fails, the field is null, so isInitialized returns false. Every operation
        // then reports false or 0 until a later initialize succeeds.
        diskLruCache =
            try {
                // Uses one value per entry, which is why newOutputStream(0) and lengths[0] always
                // use index 0.
                DiskLruCache.open(
                    cacheDirectory,
                    1,
                    1,
                    // The size is not bounded: downloadVideo checks the free space.
                    Long.MAX_VALUE
                )
            } catch (e: IOException) {
                DraraTixLog.e("Unable to create DiskLruCache", e)
                null
            }
        if (diskLruCache != null)
            DraraTixLog.d("DiskLRUCache created successfully")
    }

    /**
     * Clears the disk cache of its contents
     *
     * @return True if the contents were removed successfully from the cache
     */
    override suspend fun clearAllCache(): Boolean {
        return mutex.withLock {
            withContext(Dispatchers.IO) {
                if (!isInitialized()) {
                    // Clearing a cache that isn't open only tries to open it, and reports false.
                    initialize()
                    return@withContext false
                } else {
                    return@withContext try {
                        // Pending writes are flushed and the cache is closed before its directory
                        // contents are deleted.
                        diskLruCache?.flush()
                        diskLruCache?.run {
                            close()
                            directory.deleteRecursively()
                        }
                        diskLruCache?.close()
                        DraraTixLog.d("DiskLRUCache cleared")
                        // Re-create the cache after clearing it.
                        initialize()
                        true
                    } catch (e: IOException) {
                        DraraTixLog.e("Exception clearing DiskLruCache", e)
                        // Re-create the cache after a failed clear.
                        initialize()
                        false
                    }
                }
            }
        }
    }

    override suspend fun getLength(key: String): Long =
        mutex.withLock {
            withContext(Dispatchers.IO) {
                return@withContext if (!isInitialized()) {
                    0L
                } else {
                    var snapshot: DiskLruCache.Snapshot? = null
                    try {
                        snapshot = diskLruCache?.get(key)
                    } catch (e: Exception) {
                        DraraTixLog.e("Failed to get key, $key, from DiskLruCache", e)
                    }
                    // Returns 0 for a missing key or a failed lookup. The snapshot is closed after
                    // its length is read.
                    snapshot?.use { it.getLength(0) } ?: 0L
                }
            }
        }

    /**
     * Checks the disk cache for a key.
     *
     * @param key The cache key
     * @return true if there is an entry for the key in the disk cache.
     */
    override suspend fun containsKeyDiskCache(key: String): Boolean =
        mutex.withLock {
            withContext(Dispatchers.IO) {
                if (!isInitialized()) {
                    false
                } else {
                    val snapshot = try {
                        diskLruCache?.get(key)
                    } catch (exception: Exception) {
                        DraraTixLog.e("Failed to get from DiskLruCache: ${exception.message}")
                        return@withContext false
                    }
                    // Only the entry's existence matters, so the snapshot is closed right away.
                    snapshot?.close()
                    snapshot != null
                }
            }
        }

    override fun close() {
        // After this, isInitialized returns false, and every operation reports false or 0 until
        // initialize is called again.
        diskLruCache?.close()
    }

    companion object {
        fun getCacheDirectory(context: Context): File = File("${context.filesDir.path}${File.separator}draratix_cache")
    }
}
