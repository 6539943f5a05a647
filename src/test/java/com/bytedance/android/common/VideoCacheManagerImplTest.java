/*
 * Robolectric tests of VideoCacheManagerImpl downloading from a local FileServer into a
 * DiskLruCacheHelperImpl cache. downloadVideo returns a TimedPolicy when a file was written; it is
 * enabled only if the shadow media player can prepare that file. It returns a disabled
 * BooleanPolicy when nothing was written, and a full disk counts as that case. Each test gives the
 * data partition free space and initializes the disk cache before the manager is built, and closes
 * the server and the cache afterwards.
 */
package com.bytedance.android.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.bytedance.android.preload.DiskCacheHelper;
import com.bytedance.android.preload.DiskLruCacheHelperImpl;
import com.bytedance.android.testing.Coroutines;
import com.bytedance.android.testing.FileServer;
import com.draratix.android.sdk.network.HttpNetworkController;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoCacheManagerImplTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> errors = new ArrayList<>();
    private final DiskCacheHelper disk = new DiskLruCacheHelperImpl(context);
    private FileServer server;
    private VideoCacheManagerImpl videos;

    public static String cachedPath(Context context, String url) throws Exception {
        // The cache file for a URL is files/draratix_cache/ followed by the URL's MD5 digest and
        // ".0". BigInteger(1, digest) reads the digest as a positive number, and %032x pads it to
        // 32 lowercase hex digits, keeping leading zeros.
        byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
        return new File(context.getFilesDir(), "draratix_cache/" + String.format("%032x", new BigInteger(1, digest)) + ".0").getPath();
    }

    /** Lets the platform media player prepare the file at path, as it would a real video. */
    public static void playable(String path) {
        // MediaInfo(1000, 0) describes a 1000 ms source that prepares with no delay. It must be
        // registered for the path before downloading, or that file is not playable.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Gives the data partition free space (Robolectric reports none by default). */
    public static void freeSpace(long blocks) {
        // The block count is narrowed to int, and total, free and available blocks are all set to
        // the same value.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) blocks, (int) blocks, (int) blocks);
    }

    @Before
    public void start() throws Exception {
        freeSpace(100_000);
        server = new FileServer();
        // The disk cache must be initialized before the manager is given it.
        Coroutines.run((s, c) -> disk.initialize(c));
        // Only the error type's name is kept, which is what the error assertions compare.
        videos = new VideoCacheManagerImpl(context, (type, message, severity) -> errors.add(type.name()),
                new HttpNetworkController(context), disk, CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()));
    }

    @After
    public void stop() {
        server.close();
        disk.close();
    }

    @Test
    public void downloadsAPlayableVideoIntoTheDiskCache() throws Exception {
        byte[] video = new byte[3000];
        java.util.Arrays.fill(video, (byte) 5);
        String url = server.put("/ad.mp4", video);
        playable(cachedPath(context, url));

        Policy result = Coroutines.run((s, c) -> videos.downloadVideo(url, c));

        assertTrue(((Policy.TimedPolicy) result).enabled);
        assertEquals(3000L, ((Policy.TimedPolicy) result).durationMillis);
        assertArrayEquals(video, Files.readAllBytes(new File(cachedPath(context, url)).toPath()));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void failedAndUnplayableDownloadsAreToldApart() throws Exception {
        Policy missing = Coroutines.run((s, c) -> videos.downloadVideo(server.url("/missing.mp4"), c));
        // A 404 writes nothing, so the result is a disabled BooleanPolicy rather than a
        // TimedPolicy.
        assertFalse("nothing was written", ((Policy.BooleanPolicy) missing).enabled);

        String url = server.put("/broken.mp4", "not a video".getBytes(StandardCharsets.UTF_8));
        // These bytes are saved but no media info is registered for their path, so the file is
        // kept, the policy is disabled and one caching-asset error is reported.
        Policy broken = Coroutines.run((s, c) -> videos.downloadVideo(url, c));
        assertFalse(((Policy.TimedPolicy) broken).enabled);
        assertTrue(new File(cachedPath(context, url)).exists());
        assertEquals(List.of("HYPRErrorTypeVastCachingAssetError"), errors);
        // A null path is not playable.
        assertFalse(Coroutines.run((s, c) -> videos.isVideoPlayable(null, c)));

        // With no free space the download fails even though the path was made playable. The error
        // count goes from 1 to 3, so a full disk adds two reports.
        freeSpace(0);
        String big = server.put("/big.mp4", new byte[100]);
        playable(cachedPath(context, big));
        Policy full = Coroutines.run((s, c) -> videos.downloadVideo(big, c));
        assertFalse("a full disk counts as a plain failure", ((Policy.BooleanPolicy) full).enabled);
        assertEquals(3, errors.size());
    }
}
