/*
 * An integration test in which the test plays the page script. It calls the controller's
 * JavaScript-interface methods in the order a script would, then watches the cache controller, the
 * MRAID controller, the image file and the JavaScript the controller evaluates back. A local
 * FileServer serves the video, the image and the player. Downloads run on IO threads and replies
 * are posted to the main looper, so every check goes through await. The final hit count shows that
 * the video was fetched only once across all the steps.
 */
package com.bytedance.android.preload;

import static com.bytedance.android.common.VideoCacheManagerImplTest.cachedPath;
import static com.bytedance.android.common.VideoCacheManagerImplTest.freeSpace;
import static com.bytedance.android.common.VideoCacheManagerImplTest.playable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.bytedance.android.ad.WebViewEngine;
import com.bytedance.android.common.ImageCacheManager;
import com.bytedance.android.common.InternalStorageCacheSerializer;
import com.bytedance.android.parameters.QueryParameters;
import com.bytedance.android.testing.Coroutines;
import com.bytedance.android.testing.FileServer;
import com.draratix.android.sdk.analytics.ClientErrorControllerIf;
import com.draratix.android.sdk.assert_.DefaultThreadAssert;
import com.draratix.android.sdk.network.HttpNetworkController;
import com.draratix.android.sdk.powersavemode.DefaultPowerSaveModeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreloadControllerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ClientErrorControllerIf errors = (type, message, severity) -> { };
    /**
     * Created in the test body; stop() closes it after every test.
     */
    private FileServer server;

    @After
    public void stop() {
        server.close();
    }

    /** Runs the main looper until condition holds, while the IO work it waits for goes on. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idling plus a 10 ms sleep, about 5 s, before the final assertion
        // fails with "timed out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Coroutines.idleMain();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 4 by 4 bitmap compressed to PNG at quality 100 gives real image bytes for the image
        // preloader to decode.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void theScriptDrivesTheCachesThroughItsBridge() throws Exception {
        server = new FileServer();
        freeSpace(100_000);
        WebViewEngine engine = new WebViewEngine(context);
        engine.webview = new WebView(context);
        DefaultThreadAssert threadAssert = new DefaultThreadAssert();
        // Two serializers with different names keep the VAST and asset journals apart; the cache
        // is initialized before anything uses it.
        CacheController cache = new CacheController(errors, context, new HttpNetworkController(context),
                new DiskLruCacheHelperImpl(context),
                new InternalStorageCacheSerializer("draratix_cache_journal_internal_vast", errors),
                new InternalStorageCacheSerializer("draratix_cache_journal_internal_asset", errors),
                CoroutineScopeKt.MainScope(), threadAssert, SupervisorKt.SupervisorJob(null));
        Coroutines.run((s, c) -> cache.initialize(c));
        MraidController mraid = new MraidController(context, new QueryParameters(), errors,
                new DefaultPowerSaveModeListener(context, context.getSystemService(PowerManager.class),
                        CoroutineScopeKt.MainScope()), threadAssert);
        ImageCacheManager images = new ImageCacheManager(context, new HttpNetworkController(context),
                new ConcurrentHashMap<String, SoftReference<Bitmap>>(), 3);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        PreloadController controller = new PreloadController(engine, errors, cache, mraid, images, context, metrics,
                360, 640, CoroutineScopeKt.MainScope());
        // Constructing the controller has already registered a PreloadController under this name;
        // the test calls it through this reference, as the page would.
        PreloadController bridge = (PreloadController) shadowOf(engine.webview).getJavascriptInterface("HYPRCacheListener");
        assertNotNull(bridge);

        controller.initialize();
        Coroutines.idleMain();
        // initialize evaluates a script that builds the page-side controller with the 360 by 640
        // size passed to the constructor.
        assertEquals("const HYPRPreloadController = new PreloadController(360, 640);",
                shadowOf(engine.webview).getLastEvaluatedJavascript());

        // The script has the ad's video cached, commits the ad's state, then asks for the offer back.
        String videoUrl = server.put("/ad1.mp4", new byte[2000]);
        playable(cachedPath(context, videoUrl));
        bridge.cacheVastAssetForOffer("ad1", videoUrl, false);
        // Waits for both the asset record and its finished download, because the commit below
        // names the cached video URL.
        await(() -> cache.findAssetByAdId("ad1") != null && cache.findAssetByAdId("ad1").getCacheComplete());
        bridge.commitVastOffer("{\"media_asset_url\":\"" + videoUrl + "\",\"state\":\"ready\"}", "ad1");
        await(() -> cache.getAdCache().containsKey("ad1"));
        bridge.retrieveVastOffer("{\"id\":\"ad1\",\"vast_tag_url\":\"https://vast.example/tag\"}");
        // The retrieve answer comes back asynchronously as a cachedVastOfferWithDirective call.
        // The test checks that it carries the committed state and the tag URL from the request.
        await(() -> shadowOf(engine.webview).getLastEvaluatedJavascript().startsWith("HYPRPreloadController.cachedVastOfferWithDirective("));
        String offerCall = shadowOf(engine.webview).getLastEvaluatedJavascript();
        assertTrue(offerCall, offerCall.contains("\"state\":\"ready\"") && offerCall.contains("vast.example"));
        // The retrieve also stores the request's VAST tag URL on the cached ad entity.
        assertEquals("https://vast.example/tag", cache.getAdCacheEntity("ad1").getUrl());

        String imageUrl = server.put("/close.png", png());
        bridge.preloadUIImage(imageUrl, 4, 4, 1f, false, 0, 0);
        // The image is stored in the cache directory under a file named by the URL's hashCode.
        await(() -> new File(context.getCacheDir(), String.valueOf(imageUrl.hashCode())).isFile());

        bridge.onMraidOfferToPreload("{\"id\":\"m1\",\"type\":\"mraid\",\"preload_player_url\":\"" + server.url("/player")
                + "\",\"webview_timeout\":10}", "rewarded", 0L, "catalog=1");
        // The MRAID offer is preloaded under the placement name given in the call, "rewarded".
        await(() -> mraid.getPreloadedOffers().containsKey("rewarded"));
        assertEquals("m1", mraid.getPreloadedOffers().get("rewarded").getAdId());

        bridge.removeVastOffer("ad1");
        await(() -> !cache.getAdCache().containsKey("ad1"));
        // resetVastCache returns true and deletes the cached video file.
        assertTrue(bridge.resetVastCache());
        assertFalse(new File(cachedPath(context, videoUrl)).exists());
        // One hit shows that caching, committing, retrieving and removing did not download the
        // video again.
        assertEquals(1, server.hits("/ad1.mp4"));
        cache.close();
    }
}
