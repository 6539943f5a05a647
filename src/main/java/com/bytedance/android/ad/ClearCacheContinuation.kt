package com.bytedance.android.ad

import com.bytedance.android.preload.CacheController

/**
 * Assumes assetLoader is a CacheController and throws ClassCastException otherwise.
 */
suspend fun clearCache(applicationModule: ApplicationModule) {
    (applicationModule.assetLoader as CacheController).clearCache()
}
