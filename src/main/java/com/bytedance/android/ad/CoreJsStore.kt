/*
 * Suspending read, write and delete operations on the stored core script file, each called from a
 * coroutine.
 */
package com.bytedance.android.ad

/**
 * The store of the core script.
 */
interface CoreJsStore {
    suspend fun deleteSharedJSIfSdkVersionUpdated()

    suspend fun getCoreJSFromFile(): String

    suspend fun writeToCoreJSFile(data: String): Boolean

    suspend fun deleteCoreJSFile(): Boolean
}
