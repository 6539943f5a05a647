package com.bytedance.android.common

import java.io.File
import java.io.IOException

/**
 * File helpers of the [DiskLruCache].
 */
object Util {
    /** Deletes everything in [dir], folders with their contents; [dir] itself stays. */
    @JvmStatic
    @Throws(IOException::class)
    fun deleteContents(dir: File) {
        val files = dir.listFiles() ?: throw IOException("not a readable directory: $dir")
        for (file in files) {
            if (file.isDirectory) {
                deleteContents(file)
            }
            if (!file.delete()) {
                throw IOException("failed to delete file: $file")
            }
        }
    }
}
