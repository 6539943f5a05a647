package com.bytedance.android.common

import com.draratix.android.sdk.utility.DraraTixLog
import java.io.BufferedWriter
import java.io.Closeable
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FilterOutputStream
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.Writer

/**
 * A cache of files in [directory]. Each entry is a key with [valueCount] values, one file each
 * (`<key>.<index>`, written as `<key>.<index>.tmp` until the edit is committed). Once the total
 * size passes maxSize, the least recently used entries are removed.
 *
 * The file `journal` records every operation, so a cache opened again on the same directory finds
 * the committed entries. It starts with five lines (magic, version, app version, value count and a
 * blank line), then one line per operation: `DIRTY key` when an edit starts, `CLEAN key length...`
 * when it is committed, `REMOVE key` when an entry is removed or a first edit aborted, `READ key`
 * when an entry is read. An edit that has a DIRTY line and nothing after it never finished, and
 * its files are dropped on open.
 */
class DiskLruCache private constructor(
    val directory: File,
    private val appVersion: Int,
    private val valueCount: Int,
    private val maxSize: Long
) : Closeable {
    private val journalFile = File(directory, JOURNAL_FILE)
    private val journalFileTmp = File(directory, JOURNAL_FILE_TMP)
    private var journalWriter: Writer? = null

    /** Iterates from the least to the most recently used entry. */
    private val lruEntries = LinkedHashMap<String, Entry>(0, 0.75f, true)
    private var size = 0L

    /** Journal lines that the entries alone would not need; many of them rebuild the journal. */
    private var redundantOpCount = 0
    private var nextSequenceNumber = 0L

    val isClosed: Boolean
        @Synchronized get() = journalWriter == null

    /** The bytes that the committed values take on disk. */
    @Synchronized
    fun size(): Long = size

    /**
     * The committed entry [key], or null when there is none or one of its files is gone. Reading
     * an entry makes it the most recently used.
     */
    @Synchronized
    @Throws(IOException::class)
    fun get(key: String): Snapshot? {
        checkNotClosed()
        val entry = lruEntries[key] ?: return null
        if (!entry.readable || (0 until valueCount).any { !entry.getCleanFile(it).exists() }) {
            return null
        }
        redundantOpCount++
        journal("$READ $key")
        return Snapshot(key, entry.lengths.clone())
    }

    /**
     * Starts an edit of [key]: null while another edit of it is open, or when
     * [expectedSequenceNumber] (other than [ANY_SEQUENCE_NUMBER]) no longer names the committed
     * version.
     */
    @Synchronized
    @Throws(IOException::class)
    fun edit(key: String, expectedSequenceNumber: Long): Editor? {
        checkNotClosed()
        var entry = lruEntries[key]
        if (expectedSequenceNumber != ANY_SEQUENCE_NUMBER && entry?.sequenceNumber != expectedSequenceNumber) {
            return null
        }
        if (entry == null) {
            entry = Entry(key)
            lruEntries[key] = entry
        } else if (entry.currentEditor != null) {
            return null
        }
        val editor = Editor(entry)
        entry.currentEditor = editor
        // Flushed at once, so that a crash during the edit leaves its files to be dropped on open.
        journal("$DIRTY $key")
        journalWriter!!.flush()
        return editor
    }

    /** Removes the committed entry [key] and its files; false when there is none or it is being edited. */
    @Synchronized
    @Throws(IOException::class)
    fun remove(key: String): Boolean {
        checkNotClosed()
        val entry = lruEntries[key]
        if (entry == null || entry.currentEditor != null) {
            return false
        }
        for (i in 0 until valueCount) {
            val file = entry.getCleanFile(i)
            if (file.exists() && !file.delete()) {
                throw IOException("failed to delete $file")
            }
            size -= entry.lengths[i]
            entry.lengths[i] = 0
        }
        redundantOpCount++
        journal("$REMOVE $key")
        lruEntries.remove(key)
        rebuildJournalIfRequired()
        return true
    }

    /** Evicts down to maxSize and writes the journal out. */
    @Synchronized
    @Throws(IOException::class)
    fun flush() {
        checkNotClosed()
        trimToSize()
        journalWriter!!.flush()
    }

    /** Aborts the open edits and closes the journal; closing a closed cache does nothing. */
    @Synchronized
    @Throws(IOException::class)
    override fun close() {
        val writer = journalWriter ?: return
        for (entry in ArrayList(lruEntries.values)) {
            entry.currentEditor?.abort()
        }
        trimToSize()
        writer.close()
        journalWriter = null
    }

    private fun checkNotClosed() {
        check(journalWriter != null) { "cache is closed" }
    }

    private fun journal(line: String) {
        journalWriter!!.append(line).append('\n')
    }

    @Throws(IOException::class)
    private fun readJournal() {
        LineReader(FileInputStream(journalFile), Charsets.UTF_8).use { reader ->
            val header = List(5) { reader.readLine() }
            if (header != listOf(MAGIC, VERSION, appVersion.toString(), valueCount.toString(), "")) {
                throw IOException("unexpected journal header: $header")
            }
            var lineCount = 0
            while (true) {
                // A last line without its line feed was cut off by a crash and is not read.
                val line = try {
                    reader.readLine()
                } catch (e: EOFException) {
                    break
                }
                readJournalLine(line)
                lineCount++
            }
            redundantOpCount = lineCount - lruEntries.size
        }
    }

    @Throws(IOException::class)
    private fun readJournalLine(line: String) {
        val parts = line.split(' ')
        if (parts.size < 2) {
            throw IOException("unexpected journal line: $line")
        }
        val key = parts[1]
        if (parts[0] == REMOVE && parts.size == 2) {
            lruEntries.remove(key)
            return
        }
        val entry = lruEntries.getOrPut(key) { Entry(key) }
        when {
            parts[0] == CLEAN && parts.size == 2 + valueCount -> {
                entry.readable = true
                entry.currentEditor = null
                for (i in 0 until valueCount) {
                    entry.lengths[i] = parts[2 + i].toLongOrNull() ?: throw IOException("unexpected journal line: $line")
                }
            }
            parts[0] == DIRTY && parts.size == 2 -> entry.currentEditor = Editor(entry)
            // The lookup above has already made the entry the most recently used.
            parts[0] == READ && parts.size == 2 -> Unit
            else -> throw IOException("unexpected journal line: $line")
        }
    }

    /** Adds up the committed sizes and drops the edits that never finished. */
    private fun processJournal() {
        journalFileTmp.delete()
        val entries = lruEntries.values.iterator()
        while (entries.hasNext()) {
            val entry = entries.next()
            if (entry.currentEditor == null) {
                size += entry.lengths.sum()
            } else {
                entry.currentEditor = null
                for (i in 0 until valueCount) {
                    entry.getCleanFile(i).delete()
                    entry.getDirtyFile(i).delete()
                }
                entries.remove()
            }
        }
    }

    /** Writes a journal with one line per entry, in place of the current one. */
    @Throws(IOException::class)
    private fun rebuildJournal() {
        journalWriter?.close()
        BufferedWriter(OutputStreamWriter(FileOutputStream(journalFileTmp), Charsets.UTF_8)).use { writer ->
            writer.write("$MAGIC\n$VERSION\n$appVersion\n$valueCount\n\n")
            for (entry in lruEntries.values) {
                writer.write(
                    if (entry.currentEditor != null) "$DIRTY ${entry.key}\n"
                    else "$CLEAN ${entry.key} ${entry.lengths.joinToString(" ")}\n"
                )
            }
        }
        if (!journalFileTmp.renameTo(journalFile)) {
            throw IOException("failed to replace $journalFile")
        }
        journalWriter = BufferedWriter(OutputStreamWriter(FileOutputStream(journalFile, true), Charsets.UTF_8))
        redundantOpCount = 0
    }

    private fun rebuildJournalIfRequired() {
        if (redundantOpCount >= REDUNDANT_OP_COMPACT_THRESHOLD && redundantOpCount >= lruEntries.size) {
            rebuildJournal()
        }
    }

    private fun trimToSize() {
        for (key in ArrayList(lruEntries.keys)) {
            if (size <= maxSize) {
                break
            }
            remove(key)
        }
    }

    @Synchronized
    @Throws(IOException::class)
    private fun completeEdit(editor: Editor, success: Boolean) {
        val entry = editor.entry
        check(entry.currentEditor == editor)
        if (success && !entry.readable) {
            for (i in 0 until valueCount) {
                if (!entry.getDirtyFile(i).exists()) {
                    editor.abort()
                    throw IllegalStateException("Newly created entry didn't create value for index $i")
                }
            }
        }
        for (i in 0 until valueCount) {
            val dirty = entry.getDirtyFile(i)
            if (!success) {
                dirty.delete()
            } else if (dirty.exists()) {
                val clean = entry.getCleanFile(i)
                if (!dirty.renameTo(clean)) {
                    throw IOException("failed to rename $dirty to $clean")
                }
                size += clean.length() - entry.lengths[i]
                entry.lengths[i] = clean.length()
            }
        }
        redundantOpCount++
        entry.currentEditor = null
        if (entry.readable || success) {
            entry.readable = true
            journal("$CLEAN ${entry.key} ${entry.lengths.joinToString(" ")}")
            if (success) {
                entry.sequenceNumber = nextSequenceNumber++
            }
        } else {
            lruEntries.remove(entry.key)
            journal("$REMOVE ${entry.key}")
        }
        journalWriter!!.flush()
        trimToSize()
        rebuildJournalIfRequired()
    }

    /** The lengths of one committed entry, as they were when it was read. */
    class Snapshot internal constructor(val key: String, val lengths: LongArray) : Closeable {
        /** A snapshot holds no open file, so there is nothing to release. */
        override fun close() = Unit
    }

    /** One edit of an entry: write its values, then [commit] or [abort]. */
    inner class Editor internal constructor(internal val entry: Entry) {
        /** True once writing one of the values failed; [commit] then removes the entry. */
        var hasErrors = false
            private set

        /**
         * A stream that writes value [index]. A write error does not throw: it sets [hasErrors].
         */
        @Throws(IOException::class)
        fun newOutputStream(index: Int): OutputStream {
            synchronized(this@DiskLruCache) {
                check(entry.currentEditor == this)
                val dirty = entry.getDirtyFile(index)
                val out = try {
                    FileOutputStream(dirty)
                } catch (e: FileNotFoundException) {
                    // The directory may have been deleted under the cache.
                    directory.mkdirs()
                    FileOutputStream(dirty)
                }
                return object : FilterOutputStream(out) {
                    override fun write(b: Int) = guard { out.write(b) }
                    override fun write(b: ByteArray, off: Int, len: Int) = guard { out.write(b, off, len) }
                    override fun flush() = guard { out.flush() }
                    override fun close() = guard { out.close() }
                }
            }
        }

        private inline fun guard(block: () -> Unit) {
            try {
                block()
            } catch (e: IOException) {
                hasErrors = true
            }
        }

        /** Publishes the values written; after a write error, removes the entry instead. */
        @Throws(IOException::class)
        fun commit() {
            if (hasErrors) {
                completeEdit(this, false)
                remove(entry.key)
            } else {
                completeEdit(this, true)
            }
        }

        /** Drops the values written; the entry keeps its committed values, if it had any. */
        @Throws(IOException::class)
        fun abort() {
            completeEdit(this, false)
        }
    }

    internal inner class Entry(val key: String) {
        val lengths = LongArray(valueCount)
        var readable = false
        var currentEditor: Editor? = null
        var sequenceNumber = 0L

        fun getCleanFile(i: Int) = File(directory, "$key.$i")

        fun getDirtyFile(i: Int) = File(directory, "$key.$i.tmp")
    }

    companion object {
        const val JOURNAL_FILE = "journal"
        const val JOURNAL_FILE_TMP = "journal.tmp"
        const val MAGIC = "DiskLruCache"
        const val VERSION = "1"
        const val ANY_SEQUENCE_NUMBER = -1L
        private const val CLEAN = "CLEAN"
        private const val DIRTY = "DIRTY"
        private const val REMOVE = "REMOVE"
        private const val READ = "READ"
        private const val REDUNDANT_OP_COMPACT_THRESHOLD = 2000

        /**
         * Opens the cache in [directory], reading its journal, or starts an empty one there. A
         * journal that cannot be read is taken for a broken cache: the directory is emptied.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun open(directory: File, appVersion: Int, valueCount: Int, maxSize: Long): DiskLruCache {
            require(maxSize > 0) { "maxSize <= 0" }
            require(valueCount > 0) { "valueCount <= 0" }
            val cache = DiskLruCache(directory, appVersion, valueCount, maxSize)
            if (cache.journalFile.exists()) {
                try {
                    cache.readJournal()
                    cache.processJournal()
                    cache.journalWriter =
                        BufferedWriter(OutputStreamWriter(FileOutputStream(cache.journalFile, true), Charsets.UTF_8))
                    return cache
                } catch (e: IOException) {
                    DraraTixLog.e("DiskLruCache $directory is corrupt: ${e.message}, removing", e)
                    Util.deleteContents(directory)
                }
            }
            directory.mkdirs()
            val fresh = DiskLruCache(directory, appVersion, valueCount, maxSize)
            fresh.rebuildJournal()
            return fresh
        }
    }
}
