/*
 * Drives CacheController over a local FileServer and the app's files directory. Ad videos are
 * downloaded, checked for playability, recorded in ad and asset journals, reloaded by new
 * controllers, shared between ads, removed, retried and cancelled. Every controller from
 * newController is initialized before use and closed after each test, and every client error
 * reported is collected in errors. Static helpers from VideoCacheManagerImplTest set free space,
 * mark a cached path as playable and give the path where a URL's video is stored.
 */
package com.bytedance.android.preload;

import static com.bytedance.android.common.VideoCacheManagerImplTest.cachedPath;
import static com.bytedance.android.common.VideoCacheManagerImplTest.freeSpace;
import static com.bytedance.android.common.VideoCacheManagerImplTest.playable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.android.common.InternalStorageCacheSerializer;
import com.bytedance.android.testing.Coroutines;
import com.bytedance.android.testing.FileServer;
import com.draratix.android.sdk.analytics.ClientErrorControllerIf;
import com.draratix.android.sdk.api.data.AdCacheEntity;
import com.draratix.android.sdk.api.data.AssetCacheEntity;
import com.draratix.android.sdk.assert_.DefaultThreadAssert;
import com.draratix.android.sdk.network.HttpNetworkController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.SupervisorKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheControllerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> errors = new ArrayList<>();
    /**
     * Records each error as "type: message" and drops the severity; the tests assert the list
     * stays empty.
     */
    private final ClientErrorControllerIf errorController = (type, message, severity) -> errors.add(type + ": " + message);
    private final List<CacheApi> controllers = new ArrayList<>();
    private FileServer server;

    /** A controller built as the session builds it (its defaults spelled out for Java). */
    private CacheApi newController() throws Exception {
        DefaultThreadAssert threadAssert = new DefaultThreadAssert();
        // Thread assertions report to the same collector, so their errors also land in errors.
        threadAssert.setClientErrorController(errorController);
        // The two serializers write journals under fixed names in getFilesDir, and the tests check
        // and delete those files by name, so the names here must match the ones below.
        CacheApi cache = new CacheController(errorController, context, new HttpNetworkController(context),
                new DiskLruCacheHelperImpl(context),
                new InternalStorageCacheSerializer("draratix_cache_journal_internal_vast", errorController),
                new InternalStorageCacheSerializer("draratix_cache_journal_internal_asset", errorController),
                CoroutineScopeKt.MainScope(), threadAssert, SupervisorKt.SupervisorJob(null));
        // Tracked so that stop closes every controller a test made.
        controllers.add(cache);
        // initialize runs to completion before the controller is returned, so it already holds
        // entries written by earlier controllers.
        Coroutines.run((s, c) -> cache.initialize(c));
        return cache;
    }

    private static byte[] video(int length) {
        byte[] bytes = new byte[length];
        // Every byte is 1; only the length matters, which comes back as the asset length.
        java.util.Arrays.fill(bytes, (byte) 1);
        return bytes;
    }

    @Before
    public void start() throws Exception {
        server = new FileServer();
        // Gives every test the same free-space figure before any download.
        freeSpace(100_000);
    }

    @After
    public void stop() {
        controllers.forEach(CacheApi::close);
        server.close();
    }

    @Test
    public void cachesAnAdsVideoAndANewControllerFindsBothThroughTheJournals() throws Exception {
        CacheApi cache = newController();
        String url = server.put("/ad1.mp4", video(3000));
        // The stored path is marked playable before the download, so the playability check passes.
        playable(cachedPath(context, url));

        Coroutines.run((s, c) -> cache.startVideoCacheJob(url, "ad1", c));
        AdCacheEntity ad = cache.getAdCacheEntity("ad1");
        // The media URL and state are set before storing, so the ad journal records both.
        ad.updateFromJson("{\"media_asset_url\":\"" + url + "\",\"state\":\"ready\"}");
        Coroutines.run((s, c) -> cache.putAd("ad1", ad, c));

        AssetCacheEntity asset = cache.findAssetByAdId("ad1");
        assertTrue(asset.getCacheComplete());
        assertEquals(3000L, asset.getLength());
        // The cache date is a UTC timestamp to the second ending in Z; the assertion message shows
        // the actual value on failure.
        assertTrue(asset.getLastCacheDate(), asset.getLastCacheDate().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ"));
        assertTrue(new File(context.getFilesDir(), "draratix_cache_journal_internal_vast").isFile());
        assertTrue(new File(context.getFilesDir(), "draratix_cache_journal_internal_asset").isFile());
        // Closed before a second controller reads the same journals.
        cache.close();

        CacheController later = (CacheController) newController();
        AdCacheEntity loaded = later.getAdCache().get("ad1");
        assertEquals(url, loaded.getMediaAssetURL());
        assertTrue(loaded.toJSONString().contains("\"state\":\"ready\""));
        assertTrue(later.findAssetByAdId("ad1").getCacheComplete());
        assertEquals(cachedPath(context, url),
                Coroutines.run((s, c) -> RetrieveAssetFilePathJobKt.retrieveAssetFilePath(later, "ad1", context, c)));
        Coroutines.run((s, c) -> later.startVideoCacheJob(url, "ad1", c));
        // The complete asset is found, so no second download happens and hits stays at 1.
        assertEquals("a cached asset is not fetched again", 1, server.hits("/ad1.mp4"));
        assertTrue(errors.toString(), errors.isEmpty());

        // An asset that no ad uses any more is deleted when the cache is next loaded.
        Coroutines.run((s, c) -> later.removeAd("ad1", c));
        // removeAd alone leaves the file; the next controller deletes the asset on loading because
        // no ad refers to it any more.
        later.close();
        CacheApi third = newController();
        assertNull(third.findAssetByAdId("ad1"));
        assertFalse(new File(cachedPath(context, url)).exists());
        assertTrue(third.getAdCache().isEmpty());
    }

    @Test
    public void failedDownloadsAreTriedThreeTimesAndUnplayableOnesOnce() throws Exception {
        CacheApi cache = newController();
        String missing = server.url("/missing.mp4");
        Coroutines.run((s, c) -> cache.startVideoCacheJob(missing, "ad1", c));
        // A 404 is attempted three times, and each try counts in hits and in
        // getAssetCachingFailures.
        assertEquals(3, server.hits("/missing.mp4"));
        AssetCacheEntity failed = Coroutines.run((s, c) -> cache.getAssetCacheEntity(missing, c));
        assertFalse(failed.getCacheComplete());
        assertEquals(3, failed.getAssetCachingFailures());

        // These 100 bytes are never marked playable, so they fail once with no retry and the file
        // is removed.
        String broken = server.put("/broken.mp4", video(100));
        Coroutines.run((s, c) -> cache.startVideoCacheJob(broken, "ad2", c));
        assertEquals(1, server.hits("/broken.mp4"));
        assertFalse(cache.findAssetByAdId("ad2").getCacheComplete());
        assertEquals(1, cache.findAssetByAdId("ad2").getAssetCachingFailures());
        assertFalse("the unplayable file is removed", new File(cachedPath(context, broken)).exists());
        // With no complete asset, the path lookup returns null.
        assertNull(Coroutines.run((s, c) -> RetrieveAssetFilePathJobKt.retrieveAssetFilePath((CacheController) cache, "ad2", context, c)));
    }

    @Test
    public void cancellingOneAdsDownloadStopsIt() throws Exception {
        CacheApi cache = newController();
        // The server holds this path until release, and awaitHalfSent waits for part of the body,
        // so cancelDownloads lands mid-download.
        server.hold("/ad2.mp4");
        String url = server.put("/ad2.mp4", video(4000));
        playable(cachedPath(context, url));

        Deferred<Object> job = Coroutines.start((s, c) -> cache.startVideoCacheJob(url, "ad2", c));
        server.awaitHalfSent();
        Coroutines.run((s, c) -> cache.cancelDownloads("ad2", c));
        server.release();
        // Joining waits for the cancelled job to settle before it is checked.
        Coroutines.run((s, c) -> job.join(c));

        assertTrue(job.isCancelled());
        // A cancelled download is not retried, unlike the three tries for a failed one.
        assertEquals("no retry after a cancel", 1, server.hits("/ad2.mp4"));
        assertFalse(cache.findAssetByAdId("ad2").getCacheComplete());
    }

    @Test
    public void anAssetLeavesTheDiskWithItsLastAdAndADiskCacheWithoutJournalIsCleared() throws Exception {
        CacheController cache = (CacheController) newController();
        String url = server.put("/shared.mp4", video(800));
        playable(cachedPath(context, url));
        Coroutines.run((s, c) -> cache.startVideoCacheJob(url, "ad1", c));
        Coroutines.run((s, c) -> cache.startVideoCacheJob(url, "ad2", c));
        // Two ads share one URL, and the second start reuses the asset, so there is a single hit.
        assertEquals(1, server.hits("/shared.mp4"));
        Coroutines.run((s, c) -> RemoveAdFromAssetJobKt.removeAdFromAsset(cache, "ad1", c));
        // ad2 still uses the asset, so the file stays.
        assertTrue(new File(cachedPath(context, url)).exists());
        Coroutines.run((s, c) -> RemoveAdFromAssetJobKt.removeAdFromAsset(cache, "ad2", c));
        // With its last ad gone, both the file and the asset entry are deleted.
        assertFalse(new File(cachedPath(context, url)).exists());
        assertNull(cache.findAssetByAdId("ad2"));

        String other = server.put("/other.mp4", video(300));
        playable(cachedPath(context, other));
        Coroutines.run((s, c) -> cache.startVideoCacheJob(other, "ad3", c));
        // Deleting the asset journal leaves a video on disk that no journal lists; loading the
        // asset map then returns empty and removes that file.
        assertTrue(new File(context.getFilesDir(), "draratix_cache_journal_internal_asset").delete());
        Map<String, AssetCacheEntity> loaded = Coroutines.run((s, c) -> LoadAssetCacheMapCoroutineKt.loadAssetCacheMap(cache, c));
        assertTrue(loaded.isEmpty());
        assertFalse(new File(cachedPath(context, other)).exists());
    }

    @Test
    public void clearingTheCacheDeletesFilesJournalsAndEntries() throws Exception {
        CacheApi cache = newController();
        String url = server.put("/ad1.mp4", video(500));
        playable(cachedPath(context, url));
        Coroutines.run((s, c) -> cache.startVideoCacheJob(url, "ad1", c));
        // The entity is stored unchanged so that an ad journal exists for clearCache to delete.
        Coroutines.run((s, c) -> cache.putAd("ad1", cache.getAdCacheEntity("ad1"), c));

        // clearCache returns true here, after which the video file, both journals and both
        // in-memory lookups are gone.
        assertTrue(Coroutines.run((s, c) -> cache.clearCache(c)));

        assertFalse(new File(cachedPath(context, url)).exists());
        assertFalse(new File(context.getFilesDir(), "draratix_cache_journal_internal_vast").exists());
        assertFalse(new File(context.getFilesDir(), "draratix_cache_journal_internal_asset").exists());
        assertNull(cache.findAssetByAdId("ad1"));
        assertTrue(cache.getAdCache().isEmpty());
    }
}
