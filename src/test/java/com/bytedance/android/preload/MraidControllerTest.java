/*
 * Tests the two timers that drop a preloaded MRAID ad that is never shown, using Robolectric's
 * paused main looper, where time advances only when pass() idles it. Through the controller, an
 * offer whose page never signals ready is removed once the 2 s page-ready timer fires. Driving
 * PreloadedMraidWebView directly shows that pageReady stops that timer, so only the 10 s hold
 * timer (webview_timeout) drops the page, and that abort drops it at once. The listener records
 * each drop as a tagged string so the order of drops can be asserted.
 */
package com.bytedance.android.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.PowerManager;

import app.mraid.preload.PreloadedMraidWebView;
import com.bytedance.android.adconfig2.Ad2;
import com.bytedance.android.adconfig2.PreloadedAd;
import com.bytedance.android.common.MraidJSInterface;
import com.bytedance.android.common.Result;
import com.bytedance.android.parameters.QueryParameters;
import com.bytedance.android.testing.Coroutines;
import com.draratix.android.sdk.assert_.DefaultThreadAssert;
import com.draratix.android.sdk.powersavemode.DefaultPowerSaveModeListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.CoroutineScopeKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MraidControllerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One power-save listener is shared by the controller and the web views built by hand below.
     */
    private final DefaultPowerSaveModeListener powerSave = new DefaultPowerSaveModeListener(context,
            context.getSystemService(PowerManager.class), CoroutineScopeKt.MainScope());
    private final MraidController mraid = new MraidController(context, new QueryParameters(),
            (type, message, severity) -> { }, powerSave, new DefaultThreadAssert());

    /** An MRAID ad as the core JS hands it over: page-ready timer 2 s, hold timer 10 s. */
    static PreloadedAd mraidAd(String id) {
        // The JSON sets preloaded_mraid_page_ready_timeout to 2 and webview_timeout to 10, the two
        // timers this test drives.
        Result<Ad2> parsed = Ad2.PARSER.parse("{\"id\":\"" + id + "\",\"type\":\"mraid\",\"reward_token\":\"t-" + id + "\","
                        + "\"preload_player_url\":\"http://127.0.0.1/player\",\"preloaded_mraid_page_ready_timeout\":2,"
                        + "\"webview_timeout\":10}", false, (type, message, severity) -> { });
        // The casts hold only for a Success carrying a PreloadedAd; any other parse result fails
        // the test with a ClassCastException.
        return (PreloadedAd) ((Result.Success<Ad2>) parsed).value;
    }

    private static void pass(int seconds) {
        // Advances the main looper's clock by the given seconds and runs every delayed task that
        // falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void theTimersDropAPreloadThatNoOneShows() throws Exception {
        // Through the controller: no pageReady within the 2 s page-ready timer drops the offer.
        PreloadedAd silent = mraidAd("m1");
        Coroutines.start((s, c) -> mraid.preloadOffer(silent, "interstitial", "", new MraidController.Offer("interstitial", "m1"), c));
        // Runs the preload work that the started coroutine posted, so the timers are scheduled
        // before the clock moves.
        Coroutines.idleMain();
        pass(2);
        assertTrue(mraid.getPreloadedOffers().isEmpty());
        assertNull(mraid.takePreloadedWebView("interstitial"));

        // A page that signalled ready outlives the page-ready timer, until the 10 s hold timer.
        List<String> dropped = new ArrayList<>();
        // A "d" entry records onPreloadFailed and an "e" entry records onPageReadyTimedOut; both
        // expected lists hold only "d" entries.
        MraidPreloadListener listener = new MraidPreloadListener() {
            @Override
            public void onPreloadFailed(PreloadedMraidWebView webView) {
                dropped.add("d " + webView.getPlacementName());
            }

            @Override
            public void onPageReadyTimedOut(String placementName) {
                dropped.add("e " + placementName);
            }
        };
        PreloadedMraidWebView ready = new PreloadedMraidWebView(context, "rewarded", new MraidPreloadHandler(), listener,
                new MraidJSInterface(), new QueryParameters(), 1L, powerSave);
        ready.preloadMraid(mraidAd("m2"), "");
        ready.pageReady();
        // Three seconds passes the 2 s page-ready deadline, so an empty list shows that pageReady
        // cancelled that timer.
        pass(3);
        assertTrue(dropped.isEmpty());
        // With 3 + 7 = 10 s elapsed, the hold timer fires: one failure for "rewarded", and the web
        // view is destroyed.
        pass(7);
        assertEquals(List.of("d rewarded"), dropped);
        assertTrue(shadowOf(ready).wasDestroyCalled());

        // An aborted page is dropped at once.
        PreloadedMraidWebView aborted = new PreloadedMraidWebView(context, "banner", new MraidPreloadHandler(), listener,
                new MraidJSInterface(), new QueryParameters(), 2L, powerSave);
        aborted.preloadMraid(mraidAd("m3"), "");
        aborted.abort("no fill");
        // Lets any work posted by abort run before the list is checked; the banner's drop is
        // appended after the earlier one.
        Coroutines.idleMain();
        assertEquals(List.of("d rewarded", "d banner"), dropped);
    }
}
