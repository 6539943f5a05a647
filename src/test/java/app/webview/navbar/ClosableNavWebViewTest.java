/*
 * Robolectric test of the click-through browser an offer screen opens. It loads a URL and checks
 * the close bar's height and close button. It then feeds the WebView client load errors, page
 * starts, external-scheme links and a renderer crash, and after each one asserts whether the
 * controller still holds the view.
 */
package app.webview.navbar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.bytedance.android.hyprmxcontrol.OmSdkHelper;
import com.bytedance.android.testing.OfferScreen;
import com.draratix.android.sdk.activity.DraraTixBaseViewController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The click-through view of a shown offer, as a new window of the offer's page opens it. */
@RunWith(RobolectricTestRunner.class)
public class ClosableNavWebViewTest {
    private final OfferScreen screen = new OfferScreen();

    public ClosableNavWebViewTest() throws Exception {
    }

    @After
    public void tearDown() {
        screen.close();
    }

    /**
     * Opening must succeed before the view is fetched; clickThrough returns null once the view has
     * closed.
     */
    private static ClosableNavWebView open(DraraTixBaseViewController controller) {
        assertTrue(controller.openClickThrough());
        return controller.clickThrough();
    }

    @Test
    public void showsTheClickThroughUnderABarThatClosesIt() {
        screen.presentation.showWebOffer("{\"id\": \"w1\", \"type\": \"web\"}", "{}", 30, "{}");
        DraraTixBaseViewController controller = screen.start();
        ClosableNavWebView view = open(controller);
        view.loadClickThroughUrl("https://127.0.0.1/offer");
        assertEquals("https://127.0.0.1/offer", shadowOf(view.getWebView()).getLastLoadedUrl());
        ViewGroup bar = (ViewGroup) view.getChildAt(0);
        // The bar is 45 dp in pixels: at density 2.0 that is 90, and at 2.625 it rounds 118.125 to
        // 118.
        assertEquals(Math.round(45 * screen.activity.getResources().getDisplayMetrics().density), bar.getLayoutParams().height);
        ((CloseButton) bar.getChildAt(0)).performClick();
        assertNull(controller.clickThrough());

        // A load error steps back, or hides with no history; other schemes go outside.
        view = open(controller);
        WebView web = view.getWebView();
        OmSdkHelper client = view.getWebViewClient();
        ShadowWebView shadow = shadowOf(web);
        shadow.pushEntryToHistory("https://127.0.0.1/a");
        shadow.pushEntryToHistory("https://127.0.0.1/b");
        // Two history entries make a step back possible, so the error on the second page goes back
        // exactly once.
        client.onReceivedError(web, -2, "offline", "https://127.0.0.1/b");
        assertEquals(1, shadow.getGoBackInvocations());
        client.onPageStarted(web, "https://127.0.0.1/c", null);
        assertSame(view, controller.clickThrough());
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=x"));
        // A market link is taken over and started as an activity whose data is the link.
        assertEquals("market://details?id=x", shadowOf(screen.activity).getNextStartedActivity().getDataString());
        client.onPageStarted(web, "tel:123", null);
        assertEquals("about:blank", shadow.getLastLoadedUrl());
        // A tel page start loads about:blank and closes the view.
        assertNull(controller.clickThrough());

        view = open(controller);
        // A gone renderer is reported as handled, and the view closes.
        assertTrue(view.getWebViewClient().onRenderProcessGone(view.getWebView(), null));
        assertNull(controller.clickThrough());
        view = open(controller);
        // With activity checking on, an intent that nothing resolves is not started, so the link
        // is left to the WebView; a fresh view without history then closes on a load error.
        shadowOf(screen.app).checkActivities(true);
        assertFalse(view.getWebViewClient().shouldOverrideUrlLoading(view.getWebView(), "market://details?id=y"));
        view.getWebViewClient().onReceivedError(view.getWebView(), -2, "offline", "https://127.0.0.1/a");
        assertNull(controller.clickThrough());
    }
}
