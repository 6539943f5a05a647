package com.bytedance.android.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.android.testing.Coroutines;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiskLruCacheHelperImplTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final File directory = new File(context.getFilesDir(), "draratix_cache");

    private static ByteArrayInputStream bytes(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void storesStreamsUnderKeysThatAReopenedCacheFindsAgain() throws Exception {
        DiskCacheHelper cache = new DiskLruCacheHelperImpl(context);
        assertFalse(Coroutines.run((s, c) -> cache.putToDiskCache("k1", bytes("unused"), c)));
        Coroutines.run((s, c) -> cache.initialize(c));
        assertTrue(Coroutines.run((s, c) -> cache.isInitialized(c)));

        assertTrue(Coroutines.run((s, c) -> cache.putToDiskCache("k1", bytes("0123456789"), c)));
        assertTrue(Coroutines.run((s, c) -> cache.putToDiskCache("k2", bytes("abc"), c)));
        String path = Coroutines.run((s, c) -> cache.getFilePathDiskCache("k1", context, c));
        assertEquals(new File(directory, "k1.0").getPath(), path);
        assertEquals("0123456789", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        assertEquals(10L, (long) Coroutines.run((s, c) -> cache.getLength("k1", c)));
        assertTrue(Coroutines.run((s, c) -> cache.removeFromDiskCache("k2", c)));
        assertFalse(Coroutines.run((s, c) -> cache.containsKeyDiskCache("k2", c)));
        assertFalse(new File(directory, "k2.0").exists());
        cache.close();
        assertFalse(Coroutines.run((s, c) -> cache.isInitialized(c)));

        // A new helper reads the journal: k1 is there with its length, k2 stays removed.
        DiskCacheHelper reopened = new DiskLruCacheHelperImpl(context);
        Coroutines.run((s, c) -> reopened.initialize(c));
        assertTrue(Coroutines.run((s, c) -> reopened.containsKeyDiskCache("k1", c)));
        assertFalse(Coroutines.run((s, c) -> reopened.containsKeyDiskCache("k2", c)));
        assertEquals(10L, reopened.getDiskLruCache().size());

        assertTrue(Coroutines.run((s, c) -> reopened.clearAllCache(c)));
        assertFalse(new File(directory, "k1.0").exists());
        assertFalse(Coroutines.run((s, c) -> reopened.containsKeyDiskCache("k1", c)));
        assertTrue("the cache is open again after clearing", Coroutines.run((s, c) -> reopened.isInitialized(c)));
    }

    @Test
    public void reopeningDropsUnfinishedEditsMissingFilesAndBrokenJournals() throws Exception {
        DiskCacheHelper cache = new DiskLruCacheHelperImpl(context);
        Coroutines.run((s, c) -> cache.initialize(c));
        Coroutines.run((s, c) -> cache.putToDiskCache("kept", bytes("1234"), c));
        Coroutines.run((s, c) -> cache.putToDiskCache("gone", bytes("12"), c));
        // An edit that a crash cut short: its DIRTY line is in the journal, and no CLEAN line.
        cache.getDiskLruCache().edit("unfinished", -1L).newOutputStream(0).write(7);
        assertTrue(new File(directory, "unfinished.0.tmp").exists());
        assertTrue(new File(directory, "gone.0").delete());

        DiskCacheHelper reopened = new DiskLruCacheHelperImpl(context);
        Coroutines.run((s, c) -> reopened.initialize(c));
        assertFalse(new File(directory, "unfinished.0.tmp").exists());
        assertFalse(Coroutines.run((s, c) -> reopened.containsKeyDiskCache("unfinished", c)));
        assertFalse("a value file deleted behind the cache's back", Coroutines.run((s, c) -> reopened.containsKeyDiskCache("gone", c)));
        assertEquals(4L, (long) Coroutines.run((s, c) -> reopened.getLength("kept", c)));
        reopened.close();

        try (FileWriter journal = new FileWriter(new File(directory, "journal"), true)) {
            journal.write("BOGUS line\n");
        }
        DiskCacheHelper afterCorruption = new DiskLruCacheHelperImpl(context);
        Coroutines.run((s, c) -> afterCorruption.initialize(c));
        assertTrue(Coroutines.run((s, c) -> afterCorruption.isInitialized(c)));
        assertFalse(Coroutines.run((s, c) -> afterCorruption.containsKeyDiskCache("kept", c)));
        assertFalse(new File(directory, "kept.0").exists());
        assertNull(afterCorruption.getDiskLruCache().get("kept"));
    }
}
