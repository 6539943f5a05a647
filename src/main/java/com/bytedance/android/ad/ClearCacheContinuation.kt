package com.bytedance.android.ad

import com.bytedance.android.preload.CacheController

/**
 * Assumes cacheController is a CacheController and throws ClassCastException otherwise.
 */
suspend fun clearCache(applicationModule: ApplicationModule) {
    (applicationModule.cacheController as CacheController).clearCache()
}
