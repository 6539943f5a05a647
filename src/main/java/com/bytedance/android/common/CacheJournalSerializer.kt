/*
 * Declares storage of a single journal. Write replaces it, delete removes it, read gives the raw
 * text without suspending, and load gives it parsed and never null.
 */
package com.bytedance.android.common

import android.content.Context
import org.json.JSONObject

/**
 * Keeps one cache journal (a JSON text) in the app's storage.
 */
interface CacheJournalSerializer {
    /** Replaces the journal with [content]; false when it could not be written. */
    suspend fun writeCacheJournal(context: Context, content: String): Boolean

    /**
     * Removes the journal; the Boolean reports whether that worked.
     */
    suspend fun deleteCacheJournal(context: Context): Boolean

    /** The journal's text, or null when there is none. */
    fun readCacheJournal(context: Context): String?

    /** The journal as JSON; an empty object when there is none or it cannot be read. */
    suspend fun loadCacheJournal(context: Context): JSONObject
}
