/*
 * Keeps a cached copy of a core JavaScript bundle in a folder under the app's files directory and
 * falls back to a packaged asset when that copy is missing. Most suspend methods switch to
 * Dispatchers.IO. They all share one file path, which getCoreJSFilePath builds once and then
 * stores in coreJSFilePath. Writes, reads, existence checks and deletes all go through that path.
 * A stored build number decides when the cached file is discarded.
 */
package com.bytedance.android.ad

import android.content.Context
import com.draratix.android.sdk.utility.DraraTixLog
import com.safedk.android.internal.partials.ChartboostFilesBridge
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StorageHelper(applicationContext: Context) : CoreJsStore {

    /**
     * IOException is caught and turned into false. Any other exception escapes to the caller.
     */
    suspend fun writeToFile(filePath: String, data: String): Boolean = withContext(Dispatchers.IO) {
        var success = false

        try {
            ChartboostFilesBridge.fileOutputStreamCtor(File(filePath)).bufferedWriter().use {
                it.write(data)
            }
            // Only report success once the writer has been closed without error.
            success = true
        } catch (e: IOException) {
            DraraTixLog.e("Failed writing to file.")
        }

        return@withContext success
    }

    override suspend fun writeToCoreJSFile(data: String): Boolean = withContext(Dispatchers.IO) {
        DraraTixLog.d("writetoCoreJSFile")
        return@withContext writeToFile(getCoreJSFilePath(), data)
    }

    override suspend fun deleteCoreJSFile(): Boolean = withContext(Dispatchers.IO) {
        val file = File(getCoreJSFilePath())
        return@withContext try {
            // File.delete returns false without throwing when the file is absent, so deleting an
            // already missing file also reports false.
            file.delete()
        } catch (e: SecurityException) {
            DraraTixLog.e("Failed to delete core JS file", e)
            false
        }
    }

    /**
     * Runs on the caller's thread; readCoreJSFile wraps it in Dispatchers.IO. Only
     * FileNotFoundException gives null. Other IOExceptions propagate.
     */
    fun readFile(filePath: String): String? {
        return try {
            File(filePath).bufferedReader().use {
                return it.readText()
            }
        } catch (e: FileNotFoundException) {
            DraraTixLog.e("Error reading file for path $filePath", e)
            null
        }
    }

    // Drops the cached core JS whenever the stored SDK build version differs from this build.
    override suspend fun deleteSharedJSIfSdkVersionUpdated() = withContext(Dispatchers.IO) {
        val sharedPrefs =
            context.getSharedPreferences("draratix_prefs_internal", Context.MODE_PRIVATE)
        val sdkBuildVersion = 235

        // The default of 0 means a first run with no stored value also deletes the file and
        // records the current number.
        if (sharedPrefs.getInt("sdk_build_version", 0) != sdkBuildVersion) {
            deleteCoreJSFile()
            sharedPrefs.edit().putInt("sdk_build_version", sdkBuildVersion).apply()
        }
    }

    private val context = applicationContext
    /**
     * Assigned only inside getCoreJSFilePath. Reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var coreJSFilePath: String

    suspend fun getCoreJSFilePath(): String = withContext(Dispatchers.IO) {
        // The path is built on the first call only, so the folder is created at most once per
        // instance. The result of mkdirs is ignored.
        if (!::coreJSFilePath.isInitialized) {
            val folderPath = "${context.filesDir.absolutePath}/draraTix_js"
            val folder = File(folderPath)
            if (!folder.exists()) {
                folder.mkdirs()
            }
            coreJSFilePath = "$folderPath/draraTix_sdk_core.js"
        }

        return@withContext coreJSFilePath
    }

    private fun readAsset(assetName: String): String {
        return context.assets.open(assetName).bufferedReader(Charsets.UTF_8).use {
            it.readText()
        }
    }

    override suspend fun getCoreJSFromFile(): String = withContext(Dispatchers.IO) {
        val coreFileName = "sdk_core.min.js"
        if (!isCoreJSFileExist()) {
            readAsset(coreFileName)
        } else {
            // If the file vanishes between the existence check and the read, readFile returns null
            // and the asset is used instead.
            readCoreJSFile() ?: readAsset(coreFileName)
        }
    }

    suspend fun isCoreJSFileExist(): Boolean {
        return fileExists(getCoreJSFilePath())
    }

    fun fileExists(filePath: String): Boolean {
        return File(filePath).exists()
    }

    suspend fun readCoreJSFile(): String? = withContext(Dispatchers.IO) {
        return@withContext readFile(getCoreJSFilePath())
    }

}
