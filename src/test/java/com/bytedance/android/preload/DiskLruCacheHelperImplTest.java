/*
 * Tests a disk cache helper that stores streams as files in the app's files directory, calling its
 * suspend methods through Coroutines.run. The first test follows the whole lifecycle. A put fails
 * before initialize, and stored entries appear as files named after their key. Removal and close
 * are visible from outside, a second helper opened on the same directory finds what the journal
 * kept, and clearing deletes the files but leaves the cache usable. The second test checks that a
 * stream failing partway through leaves neither an entry nor a file.
 */
package com.bytedance.android.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.android.testing.Coroutines;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiskLruCacheHelperImplTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Expected file paths are built from this directory; both helpers in a test, and both tests,
     * share it.
     */
    private final File directory = new File(context.getFilesDir(), "draratix_cache");

    private static ByteArrayInputStream bytes(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void storesStreamsUnderKeysThatAReopenedCacheFindsAgain() throws Exception {
        DiskCacheHelper cache = new DiskLruCacheHelperImpl(context);
        // A put before initialize returns false instead of throwing, so callers must initialize
        // first.
        assertFalse(Coroutines.run((s, c) -> cache.putToDiskCache("k1", bytes("unused"), c)));
        Coroutines.run((s, c) -> cache.initialize(c));
        assertTrue(Coroutines.run((s, c) -> cache.isInitialized(c)));

        assertTrue(Coroutines.run((s, c) -> cache.putToDiskCache("k1", bytes("0123456789"), c)));
        assertTrue(Coroutines.run((s, c) -> cache.putToDiskCache("k2", bytes("abc"), c)));
        String path = Coroutines.run((s, c) -> cache.getFilePathDiskCache("k1", context, c));
        // An entry's file is the key plus ".0", so key k1 is stored as k1.0.
        assertEquals(new File(directory, "k1.0").getPath(), path);
        assertEquals("0123456789", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        // The length is 10 because "0123456789" is ten UTF-8 bytes.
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
        // The size is 10 because only k1's ten bytes survive; k2's three bytes were removed before
        // close, and the reopened cache restored lengths from the journal.
        assertEquals(10L, reopened.getDiskLruCache().size());

        assertTrue(Coroutines.run((s, c) -> reopened.clearAllCache(c)));
        assertFalse(new File(directory, "k1.0").exists());
        assertFalse(Coroutines.run((s, c) -> reopened.containsKeyDiskCache("k1", c)));
        // Clearing reopens the cache, so the helper stays initialized and can take new puts
        // without another initialize call.
        assertTrue("the cache is open again after clearing", Coroutines.run((s, c) -> reopened.isInitialized(c)));
    }

    @Test
    public void aStreamThatBreaksOffLeavesNoEntry() throws Exception {
        DiskCacheHelper cache = new DiskLruCacheHelperImpl(context);
        Coroutines.run((s, c) -> cache.initialize(c));
        // The sequence yields five good bytes and then a read that throws, which is how a
        // connection dropping partway through looks to the helper.
        InputStream broken = new SequenceInputStream(bytes("01234"), new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection reset");
            }
        });
        // The failed copy must be abandoned: the put returns false, and no k1 entry or k1.0 file
        // is left behind.
        assertFalse(Coroutines.run((s, c) -> cache.putToDiskCache("k1", broken, c)));
        assertFalse(Coroutines.run((s, c) -> cache.containsKeyDiskCache("k1", c)));
        assertFalse(new File(directory, "k1.0").exists());
    }
}
