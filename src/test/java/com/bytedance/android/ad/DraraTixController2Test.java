/*
 * Robolectric tests of the SDK session that DuelApplication starts, with the test playing the core
 * script. CoreScript waits for the JavaScript the session evaluates, and it calls the session's
 * script-facing listeners directly. baseUrl points the session at a local RecordingServer, so each
 * test can read back the error reports and endpoint requests. A shared listener records placement
 * callbacks as text. The tests cover failed and successful initialisation, placement loading and
 * showing, offer screens and trampolines, script upgrade and rollback, endpoint overrides, cache
 * invalidation and cleanup. Work the session posts to the main thread is awaited or drained with
 * idleMain before the assertions.
 */
package com.bytedance.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.BRARENOR.BRARENORDuel.DuelApplication;
import com.BRARENOR.BRARENORDuel.SdkStartKt;
import com.bytedance.android.ad.DraraTixController2.InitResult;
import com.bytedance.android.hyprmxcontrol.DelayedTaskSchedulerImpl;
import com.bytedance.android.hyprmxcontrol.ModuleReferences;
import com.bytedance.android.hyprmxcontrol.ViewControllerFactoryImpl;
import com.bytedance.android.hyprmxcontrol.ViewControllerModuleDelegate;
import com.bytedance.android.hyprmxcontrol.ViewDependenciesImpl;
import com.bytedance.android.placement.PlacementController;
import com.bytedance.android.presentation.DefaultPresentationController;
import com.bytedance.android.testing.Coroutines;
import com.bytedance.android.testing.CoreScript;
import com.bytedance.android.testing.RecordingServer;
import com.bytedance.android.trampoline.TrampolineEvent;
import com.bytedance.android.update.InitializationController;
import com.draratix.android.sdk.activity.DraraTixNoOffersActivity;
import com.draratix.android.sdk.activity.DraraTixOfferViewerActivity;
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity;
import com.draratix.android.sdk.consent.ConsentStatus;
import com.draratix.android.sdk.core.DraraTixErrors;
import com.draratix.android.sdk.placement.Placement;
import com.draratix.android.sdk.placement.RewardedPlacementListener;
import com.draratix.android.sdk.utility.DraraTixProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.JobKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/** The SDK session as DuelApplication starts it, with the tests playing the core script. */
@RunWith(RobolectricTestRunner.class)
public class DraraTixController2Test {
    /**
     * One rewarded placement named rewarded, in the form the script's placement list gives it.
     */
    private static final String REWARDED = "[{\"name\": \"rewarded\", \"type\": \"rewarded\"}]";
    private final DuelApplication app = (DuelApplication) RuntimeEnvironment.getApplication();
    /**
     * Read once at construction; after an upgrade app.session changes, but this field keeps the
     * first session.
     */
    private final DraraTixController2 session = app.session;
    private final CoreScript script = new CoreScript(session);
    /**
     * One line per listener callback, in arrival order, compared as a whole list.
     */
    private final List<String> heard = new ArrayList<>();
    private RecordingServer server;

    private final RewardedPlacementListener listener = new RewardedPlacementListener() {
        public void onAdAvailable(Placement p) { heard.add("available " + p.getPlacementName()); }
        public void onAdNotAvailable(Placement p) { heard.add("not available " + p.getPlacementName()); }
        public void onAdExpired(Placement p) { heard.add("expired " + p.getPlacementName()); }
        public void onAdStarted(Placement p) { heard.add("started " + p.getPlacementName()); }
        public void onAdClosed(Placement p, boolean finished) { heard.add("closed " + p.getPlacementName() + " " + finished); }
        public void onAdDisplayError(Placement p, DraraTixErrors e) { heard.add("error " + p.getPlacementName() + " " + e); }
        public void onAdRewarded(Placement p, String text, int quantity) { heard.add("rewarded " + quantity + " " + text); }
    };

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer();
        // Set before each test acts, so reports and endpoint requests go to this server; next
        // returns them in the order received.
        DraraTixProperties.INSTANCE.setBaseUrl(server.url());
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Runs block on the main thread, as the session's own calls run. */
    private static <T> Deferred<T> onMain(Function2<? super CoroutineScope, ? super Continuation<? super T>, ?> block) {
        // Awaiting completion lets the caller use getCompleted, which throws on a Deferred that
        // has not completed.
        Deferred<T> result = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, block);
        CoreScript.await(result::isCompleted);
        return result;
    }

    /**
     * Result of the session that startOther starts; each call replaces it.
     */
    private Deferred<InitResult> otherResult;

    /** Another session, started as the Application starts its own, up to the script's answer. */
    private CoreScript startOther() {
        // A second session with the app's ids and unknown consent, so its failures never touch
        // app.sessionInitialized.
        DraraTixController2 other = new DefaultSessionFactory().create(app, "distributor-id", "user-id",
                ConsentStatus.CONSENT_STATUS_UNKNOWN);
        CoreScript otherScript = new CoreScript(other);
        otherResult = SdkStartKt.startSession(app, other);
        otherScript.loadPage();
        // Waiting for the initialize call makes sure the session has asked before the test answers
        // for the script.
        otherScript.evaluated("HYPRInitializationController.initialize(");
        return otherScript;
    }

    @Test
    public void initialisationFailsOnAnUncaughtScriptErrorOrTheScriptsFailure() throws Exception {
        // Waits until the session has loaded the script page into its WebView.
        CoreScript.await(() -> script.web.getLastLoadDataWithBaseURL() != null);
        script.web.getWebChromeClient().onConsoleMessage(
                new ConsoleMessage("Uncaught SyntaxError: x", "file://", 1, ConsoleMessage.MessageLevel.ERROR));
        // An uncaught error logged before the page finishes fails initialisation, and it is
        // reported as a script evaluation error.
        script.web.getWebViewClient().onPageFinished(script.webView, "file://");
        CoreScript.await(app.sessionInitialized::isCompleted);
        assertSame(InitResult.Failure.INSTANCE, app.sessionInitialized.getCompleted());
        assertTrue(server.next().contains("HYPRErrorCollectionTypeJavaScriptEvaluation"));

        // The script can also fail initialisation explicitly; here it does so for the second
        // session.
        startOther().initListener().initializationFailed("unknown distributor");
        CoreScript.await(otherResult::isCompleted);
        assertSame(InitResult.Failure.INSTANCE, otherResult.getCompleted());
    }

    @Test
    public void placementsFollowTheScriptsCallbacks() {
        script.initialise(REWARDED);
        Placement placement = session.getPlacement("rewarded");
        placement.setListener(listener);
        placement.loadAd();
        // loadAd hands the script an inventory check for the placement.
        assertTrue(script.evaluated("HYPRPlacementController.loadAd('rewarded', ").contains("\"inventoryCheck\":true"));

        // The placement listener object the session gave the script under that name.
        PlacementController placements = script.listener("HYPRPlacementListener");
        placements.onLoadAdSuccess("rewarded", true);
        // Callbacks reach the placement through the main thread, so the main thread is drained
        // before its state is read.
        Coroutines.idleMain();
        assertTrue(placement.isAdAvailable());
        placements.onAdExpired("rewarded");
        placements.onLoadAdSuccess("rewarded", false);
        placements.onLoadAdFailure("rewarded", "no fill");
        placements.onLoadAdSuccess("rewarded", true);
        placements.onAdCleared("rewarded");
        Coroutines.idleMain();
        // Trace: success true gives available; expired gives expired; success false and failure
        // each give not available; success true gives available again; clear gives no callback but
        // leaves no ad.
        assertFalse(placement.isAdAvailable());
        assertEquals(List.of("available rewarded", "expired rewarded", "not available rewarded",
                "not available rewarded", "available rewarded"), heard);

        // A name the script did not list is made on demand, with no session to load it.
        Placement other = session.getPlacement("other");
        // Asking again returns the same placement object.
        assertSame(other, session.getPlacement("other"));
        other.loadAd();
        Coroutines.idleMain();
        // Its load evaluates nothing new: the last script call is still the rewarded load.
        assertTrue(script.web.getLastEvaluatedJavascript().contains("loadAd('rewarded'"));
    }

    @Test
    public void showsAnAdAndRelaysTheScriptsEventsToThePlacementListener() throws Exception {
        script.initialise(REWARDED);
        Placement placement = session.getPlacement("rewarded");
        placement.setListener(listener);
        placement.showAd();
        // showAd must reach the script as a show call with the placement name.
        script.evaluated("HYPRPresentationController.showAd(\"rewarded\");");

        // The stand-in script has no offer: the no-offers screen, whose close is a dismissal.
        DefaultPresentationController presentation = script.listener("HYPRPresentationListener");
        presentation.showNoAd("{}");
        // Waits until the screen's shared dependencies exist before dismissing.
        CoreScript.await(() -> ModuleReferences.sharedDependencies != null);
        assertEquals(DraraTixNoOffersActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ((ViewDependenciesImpl) ModuleReferences.sharedDependencies).activityResultListener.onAdDismissed(false);
        // Dismissal clears the shared dependencies and tells the script adDismissed(false).
        assertNull(ModuleReferences.sharedDependencies);
        script.evaluated("HYPRPresentationController.adDismissed(false);");

        presentation.adStarted("rewarded");
        presentation.adRewarded("rewarded", "coins", "10");
        presentation.adFinished("rewarded");
        presentation.adCanceled("rewarded");
        presentation.adDisplayError("rewarded", "broken");
        Coroutines.idleMain();
        // Trace: started; the quantity arrives as the text "10" and reaches the listener as the
        // number 10 with text coins; finished closes with true and canceled with false; a display
        // error maps to DISPLAY_ERROR.
        assertEquals(List.of("started rewarded", "rewarded 10 coins", "closed rewarded true", "closed rewarded false",
                "error rewarded DISPLAY_ERROR"), heard);
        // The display error is also reported to the server with its message.
        assertTrue(server.next().contains("adDisplayError with error: broken"));
    }

    @Test
    public void anOfferGetsItsOwnModuleAndTheScriptsTrampolines() throws Exception {
        script.initialise("[]");
        DefaultPresentationController presentation = script.listener("HYPRPresentationListener");
        presentation.showWebOffer("{\"id\": \"a1\", \"type\": \"web\", \"catalog_frame_url\": \"http://127.0.0.1/offer\"}",
                "{}", 30, "{\"p\":1}");
        // Waits for the offer's module to be published for the viewer activity.
        CoreScript.await(() -> ModuleReferences.sharedMarker != null);
        assertEquals(DraraTixOfferViewerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The module carries the parsed offer, the timeout of 30, the params text unchanged, the
        // distributor id and the presentation as its result listener.
        ViewControllerModuleDelegate module = (ViewControllerModuleDelegate) ModuleReferences.sharedMarker;
        assertEquals("a1", module.getAd().getId());
        assertEquals(30, module.getPageLoadTimeout());
        assertEquals("{\"p\":1}", module.getCatalogFrameParams());
        assertEquals("distributor-id", module.getDistributorId());
        assertSame(presentation, module.getActivityResultListener());
        // The page-ready timer is the delayed task scheduler.
        assertTrue(module.getPageReadyTimer() instanceof DelayedTaskSchedulerImpl);

        // Trampolines go to the offer's channel; one that does not parse goes as an error.
        presentation.onTrampolineReceived("{\"viewing_id\": \"v1\"}", "http://127.0.0.1/done", "{}", "[]");
        presentation.onTrampolineError("gone");
        presentation.onTrampolineReceived("not json", "", "", "");
        Coroutines.idleMain();
        List<TrampolineEvent> events = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each receive completes at once only because all three events are already queued;
            // getCompleted would throw on a receive that is still waiting.
            events.add(Coroutines.<TrampolineEvent>start((s, c) -> module.getTrampolineChannel().receive(c)).getCompleted());
        }
        // Events keep their send order: a received page config with viewing id v1, then the error
        // text, then an Error for the payload that does not parse.
        assertEquals("v1", ((TrampolineEvent.Received) events.get(0)).getPageLoadConfig().viewingId);
        assertEquals("gone", ((TrampolineEvent.Error) events.get(1)).getMessage());
        assertTrue(((TrampolineEvent.Error) events.get(2)).getMessage().startsWith("Invalid trampoline"));

        presentation.showRequiredInfo("[{\"Type\": \"NaturalNumber\", \"Title\": \"Age\", \"Name\": \"age\"}]", "{}");
        // Waits for the form factory of the required-information screen.
        CoreScript.await(() -> ModuleReferences.sharedFactory != null);
        assertEquals(DraraTixRequiredInformationActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ViewControllerFactoryImpl form = (ViewControllerFactoryImpl) ModuleReferences.sharedFactory;
        // The field list is parsed from the JSON array, keeping each field's name.
        assertEquals("age", form.requiredInformation.get(0).getName());
        form.activityResultListener.requiredInfoPresentationCompletedWithParams("{\"age\":3}");
        // Completing the form passes its params on to the script.
        script.evaluated("HYPRPresentationController.requiredInfoPresentationCompletedWithParams({\"age\":3});");
        presentation.showRequiredInfo("[", "{}");
        // A field list that does not parse cancels the form in the script.
        script.evaluated("HYPRPresentationController.requiredInfoPresentationCancelled();");

        // An offer that does not parse is an unsuccessful dismissal.
        presentation.showVastOffer("{}", 5, "{}", "om");
        script.evaluated("HYPRPresentationController.adDismissed(false);");
        // The offer module reference is cleared again.
        assertNull(ModuleReferences.sharedMarker);
    }

    /** Keeps each WebView that loads a page, so that a test reaches the one an upgrade made. */
    @Implements(WebView.class)
    public static class PageLoads extends ShadowWebView {
        /**
         * Static, so await sees the WebViews made by any session during the test.
         */
        static final List<WebView> loaded = new ArrayList<>();
        @RealObject WebView realWebView;

        @Implementation
        @Override
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            // super keeps the shadow's own record, which await reads back.
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            loaded.add(realWebView);
        }

        /** Waits for a WebView to load a page that contains part, and returns it. */
        static WebView await(String part) {
            Predicate<WebView> loadsPart = w -> shadowOf(w).getLastLoadDataWithBaseURL().data.contains(part);
            CoreScript.await(() -> loaded.stream().anyMatch(loadsPart));
            // Returns the first WebView whose last page contains the text.
            return loaded.stream().filter(loadsPart).findFirst().get();
        }
    }

    @Test
    @Config(shadows = PageLoads.class)
    public void anUpgradeHandsTheAppTheNewSessionAFailedOneStaysAndARollbackNeedsADownloadedScript() throws Exception {
        // A download that fails leaves the session on its script, which then loads its placements.
        server.answer("/core.js", 404, "gone");
        CoreScript otherScript = startOther();
        // Asked to upgrade, the session downloads the script; the 404 makes it tell the script
        // that the upgrade failed.
        otherScript.initListener().updateJavascript(server.url() + "/core.js", 2, 0);
        otherScript.evaluated("HYPRInitializationController.javascriptUpgradeFailed('Could not go to the new version');");
        assertTrue(server.next().startsWith("GET /core.js"));
        // The download request comes first, then the failure report.
        assertTrue(server.next().contains("Could not go to the new version"));
        // The session stays on its current script, which then answers with its placements and
        // succeeds.
        otherScript.initListener().initializationSuccessWithPlacements(REWARDED, 1);
        CoreScript.await(otherResult::isCompleted);
        assertSame(InitResult.Success.INSTANCE, otherResult.getCompleted());

        // "406" asks for a rollback; with no downloaded core script there is none.
        startOther().initListener().initializationFailed("406 idle");
        CoreScript.await(otherResult::isCompleted);
        assertSame(InitResult.Failure.INSTANCE, otherResult.getCompleted());
        // The rollback request is reported to the server.
        assertTrue(server.next().contains("Rollback requested against base SDK"));

        // The app's session upgrades: the session on the new script becomes the app's, and a
        // placement made before moves to it.
        Placement placement = session.getPlacement("rewarded");
        server.answer("/core.js", 200, "var core = 2;");
        script.loadPage();
        script.evaluated("HYPRInitializationController.initialize(");
        script.initListener().updateJavascript(server.url() + "/core.js", 2, 0);
        // The upgraded session's WebView is found by the page text it loaded.
        CoreScript upgraded = new CoreScript(PageLoads.await("var core = 2;"));
        upgraded.initialise(REWARDED);
        CoreScript.await(app.sessionInitialized::isCompleted);
        // Initialising the new script completes the app's start with Initialized, which carries
        // the new session; app.session now points to that session.
        DraraTixController2 next = ((InitResult.Initialized) app.sessionInitialized.getCompleted()).getDraraTixController();
        assertSame(next, app.session);
        app.session.getPlacement("rewarded").showAd();
        // A show on the new session reaches the upgraded script.
        upgraded.evaluated("HYPRPresentationController.showAd(\"rewarded\");");
        placement.loadAd();
        // The placement made before the upgrade now loads through the upgraded script.
        upgraded.evaluated("HYPRPlacementController.loadAd('rewarded', ");
    }

    @Test
    public void theScriptOverridesTheEndpointsAndStartsMeasurement() throws Exception {
        script.initialise("[]");
        InitializationController init = script.initListener();
        init.setCompletionEndpoint("not a url");
        Coroutines.idleMain();
        // A value that is not a URL is rejected and reported with the text it got.
        assertTrue(server.next().contains("Invalid Endpoint: not a url"));
        init.setDurationUpdateEndpoint(server.url() + "/durations");
        Coroutines.idleMain();
        session.getEventController().sendDurationUpdateTracking("t1", "v1", "12");
        Coroutines.idleMain();
        // Duration tracking goes to the new endpoint with the viewing id appended, so v1 gives
        // /durations/v1.
        assertTrue(server.next().contains(" /durations/v1 "));

        server.answer("/omsdk.js", 200, "var omsdk = 1;");
        init.initializeOMSDK(server.url() + "/omsdk.js", "DraraTix", "1.0");
        // The measurement script downloads in the background; the test waits until its text is
        // stored.
        CoreScript.await(() -> session.getOmSdk() != null && !session.getOmSdk().getOmSdkJs().isEmpty());
        assertEquals("var omsdk = 1;", session.getOmSdk().getOmSdkJs());
    }

    @Test
    public void theCacheIsClearedWhenTheIdsOrTheCacheVersionChange() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("draratix_prefs_internal", Context.MODE_PRIVATE);
        // Stores an old distributor id, the current user id and cache version 3.
        prefs.edit().putString("distributor_id", "old-distributor").putString("user_id", "user-id")
                .putInt("vast_cache_version", 3).commit();
        File journal = new File(app.getFilesDir(), "draratix_cache_journal_internal_vast");
        Files.writeString(journal.toPath(), "{}");
        script.initialise("[]");
        assertFalse(journal.exists());
        // The distributor id differs, so initialisation deletes the cache journal and stores the
        // new id.
        assertEquals("distributor-id", prefs.getString("distributor_id", null));

        Files.writeString(journal.toPath(), "{}");
        onMain((s, c) -> session.initCache(c));
        // With the same ids and version 3, the cache is kept.
        assertTrue(journal.exists());
        prefs.edit().putInt("vast_cache_version", 2).commit();
        onMain((s, c) -> session.initCache(c));
        // Stored version 2 differs from 3, so the journal is deleted and 3 is written back.
        assertFalse(journal.exists());
        assertEquals(3, prefs.getInt("vast_cache_version", 0));
    }

    @Test
    public void cleanupReleasesTheSession() {
        script.initialise("[]");
        onMain((s, c) -> session.cleanup(c));
        // Cleanup destroys the script WebView, cancels the session's scope and unregisters the
        // battery-saver receiver.
        assertTrue(script.web.wasDestroyCalled());
        assertFalse(JobKt.isActive(session.getScope().getCoroutineContext()));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(r -> r.intentFilter.hasAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)));
    }
}
