/*
 * Stores one cache journal string as a private file, named by journalName, in the app's internal
 * files directory, and writes, reads, parses or deletes that file. The write, delete and JSON load
 * steps run on the IO dispatcher, but readCacheJournal runs on the caller's thread. Write errors
 * are caught and return false. A load of a missing or unreadable journal returns an empty
 * JSONObject.
 */
package com.bytedance.android.common

import android.content.Context
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.utility.DraraTixLog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class InternalStorageCacheSerializer(
    val journalName: String,
    val clientErrorController: ClientErrorControllerIf
) : CacheJournalSerializer {

    override suspend fun writeCacheJournal(context: Context, content: String) = withContext(Dispatchers.IO) {
        try {
            // MODE_PRIVATE replaces any earlier journal instead of appending, so each write leaves
            // only the newest content.
            context.openFileOutput(journalName, Context.MODE_PRIVATE).use {
                it.write(content.toByteArray())
            }
            true
        } catch (e: Exception) {
            DraraTixLog.d("Exception writing cache journal to disk")
            false
        }
    }

    override suspend fun deleteCacheJournal(context: Context) = withContext(Dispatchers.IO) {
        val file = File(context.filesDir, journalName)
        // File.delete returns false when the journal is absent or cannot be removed, and that
        // Boolean is the result of this call.
        file.delete()
    }

    /**
     * Yields null when no journal exists; read errors are not caught here and reach the caller.
     */
    override fun readCacheJournal(context: Context): String? =
        File(context.filesDir, journalName).takeIf { it.exists() }?.readText()

    override suspend fun loadCacheJournal(context: Context) = withContext(Dispatchers.IO) {
        try {
            val file = File(context.filesDir, journalName)
            // A missing journal is treated as empty and sends no client error, unlike a read or
            // JSON parse failure below.
            if (!file.exists()) return@withContext JSONObject()
            file.inputStream().bufferedReader().use { JSONObject(it.readText()) }
        } catch (e: Exception) {
            val message = "Error loading $journalName from disk."
            DraraTixLog.e(message)
            clientErrorController.sendClientError(
                ClientErrorType.HYPRErrorTypeFailureToLoad,
                message,
                2
            )
            JSONObject()
        }
    }
}
