/*
 * Robolectric test of ParameterControllerImpl as the JavaScript bridge the core JS calls for
 * cache, tracking and error parameters. It builds a real cache, MRAID controller and power-save
 * listener around one PlatformData. It checks that the controller registers itself on the WebView
 * as "HYPRRequestParamListener", and that each request is answered by evaluating the named
 * callback with the request's arguments followed by a JSON object. Answers arrive asynchronously,
 * so every call is followed by idling the main looper before the shadow WebView's last script is
 * read.
 */
package com.bytedance.android.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.webkit.WebView;

import com.bytedance.android.ad.WebViewEngine;
import com.bytedance.android.parameters.PlatformData;
import com.bytedance.android.parameters.PreloadedMraidData;
import com.bytedance.android.parameters.PreloadedVastDataImpl;
import com.bytedance.android.parameters.QueryParameters;
import com.bytedance.android.common.InternalStorageCacheSerializer;
import com.bytedance.android.preload.CacheController;
import com.bytedance.android.preload.DiskLruCacheHelperImpl;
import com.bytedance.android.preload.MraidController;
import com.bytedance.android.testing.Coroutines;
import com.draratix.android.sdk.api.data.AdCacheEntity;
import com.draratix.android.sdk.assert_.DefaultThreadAssert;
import com.draratix.android.sdk.network.HttpNetworkController;
import com.draratix.android.sdk.powersavemode.DefaultPowerSaveModeListener;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParameterControllerImplTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The JSON object argument of the last evaluated callback. */
    private static JSONObject lastParams(WebView webView) throws Exception {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // Takes the text from the first '{' to the last ')', which is the final JSON argument of a
        // call such as onCache("preload", {...}). This assumes the object is the last argument and
        // that no earlier argument contains a brace.
        return new JSONObject(js.substring(js.indexOf('{'), js.lastIndexOf(')')));
    }

    @Test
    public void answersTheCoreJsRequestsThroughItsCallbacks() throws Exception {
        WebViewEngine engine = new WebViewEngine(context);
        engine.webview = new WebView(context);
        DefaultThreadAssert threadAssert = new DefaultThreadAssert();
        PlatformData platformData = new PlatformData(context, "d1", "u1", threadAssert);
        // Finishes the advertising-id lookup before the controller is built; in this environment
        // the tracking params later report advertising_id as null.
        Coroutines.run((s, c) -> platformData.initGaid(context, c));
        DefaultPowerSaveModeListener powerSave = new DefaultPowerSaveModeListener(context,
                context.getSystemService(PowerManager.class), CoroutineScopeKt.MainScope());
        // All error reporters here are no-op lambdas. The cache gets separate journal serializers
        // for VAST data and for assets, the main scope and its own SupervisorJob.
        CacheController cache = new CacheController((type, message, severity) -> { }, context,
                new HttpNetworkController(context), new DiskLruCacheHelperImpl(context),
                new InternalStorageCacheSerializer("draratix_cache_journal_internal_vast", (type, message, severity) -> { }),
                new InternalStorageCacheSerializer("draratix_cache_journal_internal_asset", (type, message, severity) -> { }),
                CoroutineScopeKt.MainScope(), threadAssert, SupervisorKt.SupervisorJob(null));
        // A LinkedHashMap keeps ad1 before ad2. Only ad1 has a VAST tag URL, which makes it
        // identifiable in the answer.
        Map<String, AdCacheEntity> ads = new LinkedHashMap<>();
        AdCacheEntity ad = new AdCacheEntity("ad1", cache);
        ad.setUrl("https://vast.example/tag");
        ads.put("ad1", ad);
        ads.put("ad2", new AdCacheEntity("ad2", cache));
        cache.setCacheStateToMemory(ads, Map.of());
        MraidController mraid = new MraidController(context, new QueryParameters(platformData),
                (type, message, severity) -> { }, powerSave, threadAssert);
        // This single preloaded offer, keyed "rewarded" with id "m1", is what appears as
        // preloaded_mraid[0].ad_id.
        mraid.getPreloadedOffers().put("rewarded", new MraidController.Offer("rewarded", "m1"));
        PreloadedVastDataImpl vastData = new PreloadedVastDataImpl(cache);
        // The same vastData object fills two constructor parameters.
        ParameterControllerImpl controller = new ParameterControllerImpl(engine, platformData, vastData,
                new PreloadedMraidData(mraid), vastData, powerSave, CoroutineScopeKt.MainScope());

        // Fetching the interface back from the shadow WebView shows that the constructor
        // registered this very controller, not a copy.
        ParameterControllerImpl bridge = (ParameterControllerImpl)
                shadowOf(engine.webview).getJavascriptInterface("HYPRRequestParamListener");
        assertSame(controller, bridge);

        // With an ad id, vast_cache holds only that ad: one entry keyed "ad1" with its
        // vast_tag_url.
        bridge.getCacheParams("preload", "ad1", "onCache");
        Coroutines.idleMain();
        assertTrue(shadowOf(engine.webview).getLastEvaluatedJavascript().startsWith("onCache(\"preload\", {"));
        JSONObject params = lastParams(engine.webview);
        JSONObject vast = params.getJSONObject("vast_cache");
        assertEquals(1, vast.length());
        assertEquals("https://vast.example/tag", vast.getJSONObject("ad1").getString("vast_tag_url"));
        assertEquals("m1", params.getJSONArray("preloaded_mraid").getJSONObject(0).getString("ad_id"));

        // A null ad id returns every cached ad, so vast_cache has two entries.
        bridge.getCacheParams("preload", null, "onCache");
        Coroutines.idleMain();
        assertEquals(2, lastParams(engine.webview).getJSONObject("vast_cache").length());

        // The tracking answer echoes the placement and the URL with escaped slashes, then gives
        // the platform values: distributor id, user id and the app package as bundle_id.
        bridge.getTrackingParams("rewarded", "https://track.example/t", "onTracking");
        Coroutines.idleMain();
        assertTrue(shadowOf(engine.webview).getLastEvaluatedJavascript()
                .startsWith("onTracking(\"rewarded\", \"https:\\/\\/track.example\\/t\", {"));
        params = lastParams(engine.webview);
        assertEquals("d1", params.getString("distributorid"));
        assertEquals("u1", params.getString("uid"));
        assertTrue(params.isNull("advertising_id"));
        assertEquals(context.getPackageName(), params.getString("bundle_id"));

        bridge.getErrorParams("TypeError", "onError");
        Coroutines.idleMain();
        assertTrue(shadowOf(engine.webview).getLastEvaluatedJavascript().startsWith("onError(\"TypeError\", {"));
        // The flag starts false because the shadow power manager is not in power-save mode at this
        // point.
        assertFalse(bridge.getIsLowPowerEnabled());
        // The battery saver's broadcast updates what the core JS reads.
        shadowOf(context.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
        // Changing the shadow's state alone is not enough: the broadcast must be delivered and the
        // looper idled before the listener's value changes.
        context.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        Coroutines.idleMain();
        assertTrue(bridge.getIsLowPowerEnabled());
    }
}
