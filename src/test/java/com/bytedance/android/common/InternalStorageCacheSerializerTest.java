/*
 * Tests InternalStorageCacheSerializer as a CacheJournalSerializer that keeps one journal, as a
 * file named by its first constructor argument, in the files dir. readCacheJournal returns the raw
 * text, or null when there is no file. loadCacheJournal parses the text into a JSONObject, which
 * is empty when the file is missing or not JSON. Writes and deletes report success as booleans.
 * Errors go to the reporter lambda and are collected as "type message".
 */
package com.bytedance.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.android.testing.Coroutines;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InternalStorageCacheSerializerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> errors = new ArrayList<>();
    private final CacheJournalSerializer journal = new InternalStorageCacheSerializer("draratix_cache_journal_internal_vast",
            (type, message, severity) -> errors.add(type + " " + message));

    @Test
    public void writesReadsAndDeletesTheJournalInTheFilesDir() throws Exception {
        File file = new File(context.getFilesDir(), "draratix_cache_journal_internal_vast");
        // Before any write, read gives null and load gives an empty object, and neither reports an
        // error, as the final errors check confirms.
        assertNull(journal.readCacheJournal(context));
        assertEquals(0, Coroutines.<JSONObject>run((s, c) -> journal.loadCacheJournal(context, c)).length());

        assertTrue(Coroutines.run((s, c) -> journal.writeCacheJournal(context, "{\"ad1\":\"{}\"}", c)));
        // The text is stored verbatim as UTF-8. Journal values are JSON strings, so "ad1" maps to
        // the string "{}" and not to an object.
        assertEquals("{\"ad1\":\"{}\"}", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals("{\"ad1\":\"{}\"}", journal.readCacheJournal(context));
        JSONObject loaded = Coroutines.run((s, c) -> journal.loadCacheJournal(context, c));
        assertEquals("{}", loaded.getString("ad1"));

        assertTrue(Coroutines.run((s, c) -> journal.deleteCacheJournal(context, c)));
        assertFalse(file.exists());
        assertNull(journal.readCacheJournal(context));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void aJournalThatIsNotJsonLoadsEmptyAndIsReported() throws Exception {
        // The truncated JSON is still written; loading it then reports exactly one
        // HYPRErrorTypeFailureToLoad and returns an empty object.
        Coroutines.run((s, c) -> journal.writeCacheJournal(context, "{\"ad1\":", c));

        assertEquals(0, Coroutines.<JSONObject>run((s, c) -> journal.loadCacheJournal(context, c)).length());
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).startsWith("HYPRErrorTypeFailureToLoad"));
    }
}
