/*
 * Drives a web-traffic ad through its pages. The page's bridge starts the traffic with an offer of
 * two URLs, a 2-second minimum visit and a 5-second load limit. The test steps through load,
 * countdown, next and timeout by calling the WebView client and advancing the looper. It then
 * checks a trampoline sent from the script, the footer link's in-ad browser and back, and that
 * finish loads the completion URL before close dismisses the ad with a reward.
 */
package com.draratix.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.bytedance.android.jsbridge.AdJsBridge;
import com.bytedance.android.testing.CoreScript;
import com.bytedance.android.testing.Coroutines;
import com.bytedance.android.testing.OfferScreen;
import com.bytedance.android.tracking.PageLoadTracker;
import com.bytedance.android.webtraffic.WebTrafficHeaderLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** A web-traffic ad: its pages in turn under the header's countdown, then the thank-you page. */
@RunWith(RobolectricTestRunner.class)
public class DraraTixWebTrafficViewControllerTest {
    private static final String AD = "{\"id\": \"t1\", \"type\": \"web_traffic\", \"show_close_button\": true,"
            + " \"catalog_frame_url\": \"http://127.0.0.1/offer\","
            + " \"footer\": {\"text\": \"<a href='http://127.0.0.1/terms'>Terms</a>\", \"background_color\": \"000000\"}}";
    /**
     * Each entry of urls is a JSON string holding an object with a url and an optional
     * on_page_load_js, which is why its quotes are escaped twice.
     */
    private static final String OFFER = "{\"viewing_id\": \"view1\", \"completion_url\": \"http://127.0.0.1/done\","
            + " \"minimum_visit_time_in_seconds\": 2, \"maximum_page_load_wait_time_in_seconds\": 5, \"urls\": ["
            + "\"{\\\"url\\\": \\\"http://127.0.0.1/p1\\\", \\\"on_page_load_js\\\": [\\\"go()\\\"]}\","
            + "\"{\\\"url\\\": \\\"http://127.0.0.1/p2\\\"}\"]}";
    private final OfferScreen screen = new OfferScreen();

    public DraraTixWebTrafficViewControllerTest() throws Exception {
    }

    @After
    public void tearDown() {
        screen.close();
    }

    @Test
    public void showsThePagesInTurnTimesThemAndEndsOnTheThankYouPage() throws Exception {
        screen.presentation.showWebtrafficOffer(AD, "{}", 30, "{}");
        DraraTixWebTrafficViewController controller = screen.start();
        WebView web = controller.getWebView();
        ShadowWebView page = shadowOf(web);
        WebTrafficHeaderLayout header = controller.headerView;
        ((AdJsBridge) page.getJavascriptInterface("AndroidOfferViewerJavascriptInterface")).startWebtraffic(OFFER);
        Coroutines.idleMain();
        assertEquals("http://127.0.0.1/p1", page.getLastLoadedUrl());
        // The header shows the current page over the total, so 1/2 for the first of two URLs.
        assertEquals("1/2", header.getPageCount().getText().toString());

        // Loaded, the page runs its scripts and the minimum visit is counted down before next.
        page.getWebViewClient().onPageFinished(web, "http://127.0.0.1/p1");
        // The first URL's on_page_load_js entry go() runs in the page once loading finishes.
        assertEquals("go()", page.getLastEvaluatedJavascript());
        Coroutines.idleMain();
        // The countdown starts from the 2-second minimum visit, and next stays hidden until it
        // runs out.
        assertEquals("2", header.getCountDown().getText().toString());
        assertEquals(View.GONE, header.getNextButton().getVisibility());
        // 2.5 s passes the 2-second minimum, so the countdown hides and next can be clicked.
        OfferScreen.idleFor(2500);
        assertEquals(View.GONE, header.getCountDown().getVisibility());
        header.getNextButton().performClick();
        // runOneTask runs one posted task after the click; afterwards the time spent has been
        // reported and p2 is loading.
        shadowOf(Looper.getMainLooper()).runOneTask();
        String timeSpent = screen.script.web.getLastEvaluatedJavascript();
        // The report reaches the script's WebView with the URL JSON-escaped and the reason loaded,
        // because p1 finished before its limit.
        assertTrue(timeSpent, timeSpent.startsWith("HYPREventController.sendWebTrafficTimeSpent(\"http:\\/\\/127.0.0.1\\/p1\"")
                && timeSpent.contains("reason\\\":\\\"loaded"));
        assertEquals("http://127.0.0.1/p2", page.getLastLoadedUrl());

        // A page that does not finish loading is timed out after the maximum wait; the last page
        // offers finish.
        OfferScreen.idleFor(5000 + 2500);
        assertEquals("timed_out", ((PageLoadTracker) controller.getPageTracker()).eventData.get("reason"));
        assertEquals(View.VISIBLE, header.getFinishButton().getVisibility());

        // The core JS's trampolines are followed in the page; footer links open in the in-ad browser.
        screen.presentation.onTrampolineReceived("{\"viewing_id\": \"v\", \"urls\": [\"http://127.0.0.1/hop\"]}",
                "http://127.0.0.1/done", "{}", "[]");
        // The trampoline's single URL arrives through the script, so await polls until it is
        // loaded in the ad page itself.
        CoreScript.await(() -> "http://127.0.0.1/hop".equals(page.getLastLoadedUrl()));
        // The footer link opens in the in-ad browser view, and back hides that view's parent
        // instead of ending the ad.
        controller.footer.didTapURL("http://127.0.0.1/terms");
        View browser = screen.activity.findViewById(com.draratix.android.R.id.draratix_webview);
        assertEquals("http://127.0.0.1/terms", shadowOf((WebView) browser).getLastLoadedUrl());
        screen.activity.onBackPressed();
        assertEquals(View.GONE, ((View) browser.getParent()).getVisibility());

        // Finish triggers the reward, loads completion_url in the page and then hides the finish
        // button.
        header.getFinishButton().performClick();
        screen.script.evaluated("HYPRPresentationController.adRewarded();");
        assertEquals("http://127.0.0.1/done", page.getLastLoadedUrl());
        assertEquals(View.GONE, header.getFinishButton().getVisibility());
        header.getCloseButton().performClick();
        screen.script.evaluated("HYPRPresentationController.adDismissed(true);");
        assertTrue(screen.activity.isFinishing());
    }
}
