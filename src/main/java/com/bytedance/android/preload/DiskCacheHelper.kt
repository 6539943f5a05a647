/*
 * Wraps a DiskLruCache keyed by strings: a stream is stored under a key, and the file path,
 * length, presence and removal are looked up by the same key.
 */
package com.bytedance.android.preload

import android.content.Context
import com.jakewharton.disklrucache.DiskLruCache
import java.io.InputStream

/**
 * The disk cache that holds the downloaded media files, one file per key.
 */
interface DiskCacheHelper {
    /** The open cache, or null before [initialize] or when it could not be opened. */
    val diskLruCache: DiskLruCache?

    suspend fun putToDiskCache(key: String, inputStream: InputStream): Boolean

    /**
     * Callers must handle a null path.
     */
    suspend fun getFilePathDiskCache(key: String, context: Context): String?

    suspend fun getLength(key: String): Long

    suspend fun isInitialized(): Boolean

    suspend fun removeFromDiskCache(key: String): Boolean

    suspend fun clearAllCache(): Boolean

    suspend fun containsKeyDiskCache(key: String): Boolean

    suspend fun initialize()

    fun close()
}
