/*
 * Robolectric tests of ImageCacheManager against a local FileServer that counts hits per path. An
 * image is downloaded once, kept in the memory map and written to the cache dir, so a second
 * manager with an empty map reads the file without a new request. A missing image is requested as
 * many times as the last constructor argument (3) before a Failure is returned, and its URL is
 * left unmapped.
 */
package com.bytedance.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bytedance.android.testing.Coroutines;
import com.bytedance.android.testing.FileServer;
import com.draratix.android.sdk.network.HttpNetworkController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final HttpNetworkController network = new HttpNetworkController(context);
    private final FileServer server = newServer();

    /**
     * The server is created in a field initializer, which cannot throw checked exceptions, so any
     * failure is rethrown as an AssertionError.
     */
    private static FileServer newServer() {
        try {
            return new FileServer();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void stopServer() {
        server.close();
    }

    private static byte[] png(int width, int height) {
        // Encodes a solid-red bitmap of the given size as a PNG. A non-square size such as 12x7
        // lets the decoded width and height show that this exact image came back.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void downloadsAnImageOnceAndServesItFromMemoryAndFromItsFile() throws Exception {
        String url = server.put("/portrait.png", png(12, 7));
        // The map passed in is the manager's memory cache, and 3 is the attempt count that the
        // missing-image test checks.
        ImageCacheManager2 images = new ImageCacheManager(context, network, new ConcurrentHashMap<>(), 3);

        assertFalse(Coroutines.run((s, c) -> images.isMapped(url, c)));
        Coroutines.run((s, c) -> images.downloadAndCacheImage(url, c));
        assertEquals(1, server.hits("/portrait.png"));
        // The file is named String.valueOf(url.hashCode()) inside context.getCacheDir().
        assertTrue(new File(context.getCacheDir(), String.valueOf(url.hashCode())).isFile());

        Result<Bitmap> fromMemory = Coroutines.run((s, c) -> images.retrieveBitmap(url, c));
        assertEquals(12, ((Result.Success<Bitmap>) fromMemory).value.getWidth());
        // The URL is already mapped, so this call makes no request and the hit count stays at 1.
        Coroutines.run((s, c) -> images.downloadAndCacheImage(url, c));
        assertEquals("a mapped image is not fetched again", 1, server.hits("/portrait.png"));

        // A new manager (an empty memory map) reads the file that the first one stored.
        ImageCacheManager2 later = new ImageCacheManager(context, network, new ConcurrentHashMap<String, SoftReference<Bitmap>>(), 3);
        Result<Bitmap> fromFile = Coroutines.run((s, c) -> later.retrieveBitmap(url, c));
        assertEquals(7, ((Result.Success<Bitmap>) fromFile).value.getHeight());
        assertEquals(1, server.hits("/portrait.png"));
    }

    @Test
    public void aMissingImageIsTriedThreeTimesAndFails() throws Exception {
        String url = server.url("/missing.png");
        ImageCacheManager2 images = new ImageCacheManager(context, network, new ConcurrentHashMap<>(), 3);

        Result<Bitmap> result = Coroutines.run((s, c) -> images.retrieveBitmap(url, c));

        assertTrue(result instanceof Result.Failure);
        // A missing path is requested three times, matching the 3 given to the constructor.
        assertEquals(3, server.hits("/missing.png"));
        assertFalse(Coroutines.run((s, c) -> images.isMapped(url, c)));
    }
}
