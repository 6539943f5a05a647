/*
 * Declares a URL-keyed image cache. isMapped reports whether a URL is known, downloadAndCacheImage
 * fills the cache, and retrieveBitmap returns the image wrapped in a Result.
 */
package com.bytedance.android.common

import android.graphics.Bitmap

/**
 * Caches images by URL, in memory and on disk.
 */
interface ImageCacheManager2 {
    /** Downloads and caches the image at [url], unless it is cached or being downloaded. */
    suspend fun downloadAndCacheImage(url: String)

    suspend fun isMapped(url: String): Boolean

    /** The image at [url], from the caches or else downloaded. */
    suspend fun retrieveBitmap(url: String): Result<Bitmap>
}
