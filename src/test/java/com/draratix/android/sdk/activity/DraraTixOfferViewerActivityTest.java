/*
 * Exercises the full-screen offer viewer through the OfferScreen helper. A presentation call hands
 * over an offer, screen.start builds the viewer activity and returns its controller, and the test
 * then acts as the page by calling the WebView's client, its chrome client and its JavaScript
 * interface directly. Three paths are covered: a web offer that loads, opens a click-through
 * window, follows a trampoline, picks a file and is rewarded; offers that fail to load or are
 * closed through a cancellation dialog; and an MRAID offer that takes over a page preloaded for
 * it. Each path ends by checking that the script heard of the dismissal and that the activity
 * finishes.
 */
package com.draratix.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.mraid.preload.PreloadedMraidWebView;
import com.bytedance.android.hyprmxcontrol.ModuleReferences;
import com.bytedance.android.hyprmxcontrol.ViewControllerModuleDelegate;
import com.bytedance.android.jsbridge.AdJsBridge;
import com.bytedance.android.preload.MraidController;
import com.bytedance.android.preload.PreloadController;
import com.bytedance.android.testing.CoreScript;
import com.bytedance.android.testing.Coroutines;
import com.bytedance.android.testing.OfferScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** The offer viewer as the SDK starts it, and the full-screen web offer it shows. */
@RunWith(RobolectricTestRunner.class)
public class DraraTixOfferViewerActivityTest {
    /**
     * OFFER has no closing brace. Callers append either "}" or extra fields followed by the brace,
     * as the first two tests do.
     */
    private static final String OFFER = "{\"id\": \"w1\", \"type\": \"web\", \"catalog_frame_url\": \"http://127.0.0.1/offer\"";
    private final OfferScreen screen = new OfferScreen();

    public DraraTixOfferViewerActivityTest() throws Exception {
    }

    @After
    public void tearDown() {
        // tearDown runs after every test, including failed ones, so the helper is closed on every
        // path.
        screen.close();
    }

    @Test
    public void showsAWebOfferWhosePageDrivesTheAdToItsRewardAndClose() throws Exception {
        screen.presentation.showWebOffer(OFFER + "}", "{}", 30, "{\"p\":1}");
        DraraTixBaseFullScreenWebViewController controller = screen.start();
        // Comparing classes with assertSame rejects subclasses, so a plain web offer must get the
        // base controller itself.
        assertSame(DraraTixBaseFullScreenWebViewController.class, controller.getClass());
        // The delegate kept in ModuleReferences.sharedMarker must point back to this same
        // controller. The field is checked again at the end, where closing must have set it to
        // null.
        assertSame(controller, ((ViewControllerModuleDelegate) ModuleReferences.sharedMarker).baseViewController);
        WebView web = controller.getWebView();
        ShadowWebView page = shadowOf(web);
        // Only the call's name and its opening parenthesis are given, so the arguments it was
        // called with are not checked here.
        screen.script.evaluated("HYPRPresentationController.startAdProgressTracking(");

        // The page's load stops the page-load timer.
        assertTrue(controller.isPageLoadPending());
        // The shadow WebView loads nothing by itself, so page completion is simulated by calling
        // onPageFinished directly, with the offer's catalog_frame_url.
        page.getWebViewClient().onPageFinished(web, "http://127.0.0.1/offer");
        assertFalse(controller.isPageLoadPending());

        // window.open shows the click-through view, whose close bar hides it again.
        WebView.WebViewTransport transport = web.new WebViewTransport();
        // Under the platform contract, returning true accepts the new window. The new WebView
        // travels back in the transport carried by the message, which the next assertion reads.
        assertTrue(page.getWebChromeClient().onCreateWindow(web, false, true,
                Message.obtain(new Handler(Looper.getMainLooper()), 0, transport)));
        assertSame(controller.clickThrough().getWebView(), transport.getWebView());
        ((ViewGroup) controller.clickThrough().getChildAt(0)).getChildAt(0).performClick();
        assertNull(controller.clickThrough());

        // The page's calls: a trampoline opens outside the ad page, closable shows the close button.
        AdJsBridge bridge = (AdJsBridge) page.getJavascriptInterface("AndroidOfferViewerJavascriptInterface");
        bridge.setTrampoline("https://127.0.0.1/go");
        bridge.setClosable(true);
        // idleMain runs the main-thread work left by the two bridge calls before their effects are
        // checked.
        Coroutines.idleMain();
        // The trampoline is loaded in the click-through WebView, which exists again after being
        // closed above, and not in the ad's own page.
        assertEquals("https://127.0.0.1/go", shadowOf(controller.clickThrough().getWebView()).getLastLoadedUrl());
        assertEquals(View.VISIBLE, controller.getCloseButton().getVisibility());

        // A file chooser opens a picker Activity and hands the page what it chose.
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = uris -> chosen[0] = uris;
        // Params returns null from createIntent, so the ACTION_CHOOSER intent checked next cannot
        // come from the params.
        assertTrue(page.getWebChromeClient().onShowFileChooser(web, callback, new Params()));
        Intent picker = shadowOf(screen.activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        // receiveResult delivers RESULT_OK with one content URI, and the viewer must pass it to
        // the callback as a one-element array.
        shadowOf(screen.activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://f/1")));
        assertEquals(Uri.parse("content://f/1"), chosen[0][0]);

        // Order of the ending: payout makes the script reward the ad, then completion and close
        // lead to adDismissed(true).
        bridge.payoutComplete();
        screen.script.evaluated("HYPRPresentationController.adRewarded();");
        bridge.adDidComplete();
        bridge.closeAd();
        screen.script.evaluated("HYPRPresentationController.adDismissed(true);");
        assertTrue(screen.activity.isFinishing());
        assertNull(ModuleReferences.sharedMarker);
        // The page hears of the close; calls after it go nowhere.
        assertTrue(page.getLastEvaluatedJavascript().contains("ad_closed"));
        bridge.closeAd();
    }

    @Test
    public void anOfferThatDoesNotLoadEndsThroughTheNetworkDialogOrTheCancellationDialog() throws Exception {
        // An MRAID offer with no preloaded page loads its own; a failed load is posted again with
        // the recovery parameters once, then the timeout shows the network dialog.
        screen.presentation.showMraidOffer("{\"id\": \"m1\", \"type\": \"mraid\"}", "{}", "p", 5, "{}");
        DraraTixBaseFullScreenWebViewController controller = screen.start();
        WebView web = controller.getWebView();
        ((AdJsBridge) shadowOf(web).getJavascriptInterface("AndroidOfferViewerJavascriptInterface")).setRecoveryPostParameters("{\"r\":1}");
        // idleMain lets the recovery parameters take effect before the load is made to fail.
        Coroutines.idleMain();
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "http://x");
        // No dialog right after the error shows that a failed load on its own does not end the ad.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        OfferScreen.idleFor(5000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The ad could not be displayed.", shadowOf(dialog).getMessage().toString());
        // The negative button of the network dialog closes the ad, and the dismissal that follows
        // carries no reward.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        screen.script.evaluated("HYPRPresentationController.adDismissed(false);");

        // The close button asks first through the ad's cancellation dialog; exit closes natively.
        screen.presentation.showWebOffer(OFFER + ", \"show_close_button\": true, \"cancellation_dialog\": "
                + "{\"message\": \"Leave?\", \"exit\": \"Exit\", \"continue\": \"Stay\"}}", "{}", 30, "{}");
        // The same helper is reused for a second offer, so start returns a new controller, here
        // typed as the base controller.
        DraraTixBaseViewController second = screen.start();
        second.getCloseButton().performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Leave?", shadowOf(ask).getMessage().toString());
        // The negative button is the continue choice, so the activity keeps running. The positive
        // button pressed later is the one that exits.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(screen.activity.isFinishing());
        second.getCloseButton().performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.script.evaluated("HYPRPresentationController.adDismissed(false);");

        // With no ad handed over, the viewer closes at once.
        assertTrue(Robolectric.buildActivity(DraraTixOfferViewerActivity.class).setup().get().isFinishing());
    }

    @Test
    public void anMraidOfferShowsThePagePreloadedForIt() throws Exception {
        // The script has the offer preloaded (page-ready timer 2 s, hold timer 10 s), then shows it.
        String ad = "{\"id\": \"m1\", \"type\": \"mraid\", \"preload_player_url\": \"http://127.0.0.1/player\","
                + " \"preloaded_mraid_page_ready_timeout\": 2, \"webview_timeout\": 10}";
        ((PreloadController) screen.script.listener("HYPRCacheListener")).onMraidOfferToPreload(ad, "p", 0L, "{}");
        MraidController mraid = screen.app.session.getMraidController();
        // Waiting for the preloaded entry under "p" makes the viewer take the preloaded page
        // rather than load its own, as the previous test's MRAID offer did.
        CoreScript.await(() -> mraid.getPreloadedOffers().containsKey("p"));
        screen.presentation.showMraidOffer(ad, "{}", "p", 5, "{}");
        DraraTixBaseFullScreenWebViewController controller = screen.start();
        WebView web = controller.getWebView();
        assertTrue(web instanceof PreloadedMraidWebView);
        // The map is empty afterwards, because showing the offer takes its preloaded page out of
        // it.
        assertTrue(mraid.getPreloadedOffers().isEmpty());

        // The page's calls reach the viewer, and the preload's timers no longer drop the page.
        AdJsBridge page = (AdJsBridge) shadowOf(web).getJavascriptInterface("AndroidOfferViewerJavascriptInterface");
        page.pageReady();
        Coroutines.idleMain();
        // pageReady from the page clears the pending page load, just as onPageFinished does for
        // the web offer.
        assertFalse(controller.isPageLoadPending());
        // 30 seconds is well past both preload timers, so the page still being alive shows that
        // those timers no longer act on it.
        OfferScreen.idleFor(30000);
        assertFalse(shadowOf(web).wasDestroyCalled());
        page.closeAd();
        screen.script.evaluated("HYPRPresentationController.adDismissed(false);");
        assertTrue(screen.activity.isFinishing());
    }

    /** What the page asks a file chooser for: any one file. */
    private static final class Params extends WebChromeClient.FileChooserParams {
        /**
         * MODE_OPEN asks for one existing file, and the empty accept-types array restricts no
         * type.
         */
        public int getMode() { return MODE_OPEN; }
        public String[] getAcceptTypes() { return new String[0]; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        /**
         * createIntent returns null, so the viewer cannot take a ready-made intent from these
         * params.
         */
        public Intent createIntent() { return null; }
    }
}
