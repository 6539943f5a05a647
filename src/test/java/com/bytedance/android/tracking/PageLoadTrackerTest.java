/*
 * Checks that a page tracker splits the time spent on a page into page-load time and time on page.
 * Each part is divided into foreground and background by the foreground changes the tracker is
 * told about. The result reaches the web view as a call to
 * HYPREventController.sendWebTrafficTimeSpent. The real EventController wraps a WebViewEngine
 * whose web view is a Robolectric view, so the evaluated script can be read back from its shadow.
 */
package com.bytedance.android.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.bytedance.android.ad.WebViewEngine;
import com.bytedance.android.analytics.EventController;
import com.draratix.android.sdk.assert_.DefaultThreadAssert;
import com.draratix.android.sdk.network.HttpNetworkController;

import java.time.Duration;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageLoadTrackerTest {
    @Test
    public void loadAndTimeOnPageAreSentToTheScript() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WebViewEngine engine = new WebViewEngine(app);
        engine.webview = new WebView(app);
        EventController events = new EventController(engine, "distributor", "user", continuation -> new JSONObject(),
                (type, message, severity) -> { }, new HttpNetworkController(app), new DefaultThreadAssert());
        // This URL is the one quoted as the first argument of the script call checked below.
        PageTracker tracker = new TrackerFactoryImpl(events).createTracker("https://127.0.0.1/offer");

        tracker.startLoad();
        // From startLoad the tracker counts as foreground. The 2 s here plus the 0.5 s after
        // onForegroundChanged(true) give 2.5 s in foreground, and the 0.5 s after
        // onForegroundChanged(false) gives 0.5 s in background.
        advance(2000);
        tracker.onForegroundChanged(true);
        advance(500);
        tracker.onForegroundChanged(false);
        advance(500);
        tracker.finish(PageTracker.Reason.TIMED_OUT);
        // The 3 s after finish, and the 1 s after the next change, count toward time on page, not
        // page load.
        advance(3000);
        tracker.onForegroundChanged(true);
        advance(1000);
        // A second finish changes nothing.
        tracker.finish(PageTracker.Reason.LOADED);
        tracker.send();
        // The idle runs any main-looper work that send queued, before the evaluated script is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        String script = shadowOf(engine.webview).getLastEvaluatedJavascript();
        String prefix = "HYPREventController.sendWebTrafficTimeSpent(" + JSONObject.quote("https://127.0.0.1/offer") + ", ";
        assertTrue(script, script.startsWith(prefix));
        // The script ends with ')' and its second argument is a JSON string literal. The tokener
        // unquotes it into JSON text, which is then parsed.
        JSONObject time = new JSONObject((String) new JSONTokener(script.substring(prefix.length(), script.length() - 1)).nextValue());
        assertEquals("timed_out", time.getString("reason"));
        assertEquals(2.5, time.getJSONObject("page_load_time").getDouble("foreground"), 0);
        assertEquals(0.5, time.getJSONObject("page_load_time").getDouble("background"), 0);
        assertEquals(3.0, time.getJSONObject("time_on_page").getDouble("foreground"), 0);
        assertEquals(1.0, time.getJSONObject("time_on_page").getDouble("background"), 0);
    }

    /**
     * Moves the paused main looper's clock forward, running the tasks due in that time; the
     * asserted durations match these steps.
     */
    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
