/*
 * Robolectric tests of what DuelApplication sets up on start: the mediation adapters, the activity
 * lifecycle feed one network needs, a first interstitial shown through the mediated session, and
 * the SDK session run against the bundled core script. Robolectric creates the application from
 * the manifest, so its startup has already run when each test begins. idle drains the main looper
 * so that posted callbacks run before the assertions.
 */
package com.BRARENOR.BRARENORDuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.android.ad.DraraTixController2.InitResult;
import com.bytedance.android.adbridge.AppContext;
import com.bytedance.android.adconfig.AdTypes.AdFormat;
import com.bytedance.android.adconfig.AdTypes.AdSize2;
import com.bytedance.android.adconfig.Recorder;
import com.bytedance.android.ads2.AdNetworkManager;
import com.bytedance.android.ads3.AdPresenter2;
import com.bytedance.android.ads3.ShowCounts;
import com.bytedance.android.init.InitializerHolder;
import com.bytedance.android.testing.CoreScript;
import com.draratix.android.sdk.utility.DraraTixProperties;
import com.hot.tower.adplat.AdNetworkType;

import java.net.URL;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DuelApplicationTest {
    @Test
    public void startUpRegistersTheAdaptersAndPassesActivityEventsOn() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DuelApplication);
        // AppContext must hold the very application object Robolectric created.
        assertSame(RuntimeEnvironment.getApplication(), AppContext.getApplication());
        AdNetworkManager manager = AdNetworkManager.getInstance();
        for (AdNetworkType network : Arrays.asList(AdNetworkType.ADMOB, AdNetworkType.FAN, AdNetworkType.APPLOVIN,
                AdNetworkType.IRONSOURCE, AdNetworkType.PANGLE)) {
            // Each registered adapter reports the network it is filed under.
            assertSame(network, manager.getAdapter(network).getNetworkType());
        }
        // No adapter is registered for ADCOLONY, so the lookup gives null.
        assertNull(manager.getAdapter(AdNetworkType.ADCOLONY));

        // IronSource is started by the first Activity and shows only on the resumed one, which it
        // learns from the lifecycle callbacks.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        AdNetworkManager.AdNetworkAdapter ironSource = manager.getAdapter(AdNetworkType.IRONSOURCE);
        // The recorder supplies the load and show callbacks, keeps the loaded ad in rec.ad for
        // show, and appends each event to events.
        Recorder rec = new Recorder();
        ironSource.load(controller.get(), AdFormat.INTERSTITIAL, AdSize2.FULLSCREEN, "unit", rec.load);
        // Idling between steps lets the load callback run, so rec.ad is set before show.
        idle();
        ironSource.show(controller.get(), rec.ad, AdSize2.FULLSCREEN, rec.show);
        idle();
        // Pausing leaves the activity not resumed; the expected list differs only in the second
        // show's event, which is how the test sees that.
        controller.pause();
        ironSource.load(controller.get(), AdFormat.INTERSTITIAL, AdSize2.FULLSCREEN, "unit", rec.load);
        idle();
        ironSource.show(controller.get(), rec.ad, AdSize2.FULLSCREEN, rec.show);
        idle();
        assertEquals(Arrays.asList("onLoaded ironsource", "onClose ironsource", "onLoaded ironsource", "onClick ironsource"),
                rec.events);
    }

    @Test
    public void anInterstitialFromTheStartsPlacementsIsShownThroughTheMediatedSession() {
        // setup creates, starts and resumes the presenter activity, which makes its show without
        // any further call.
        AdPresenter2 presenter = Robolectric.buildActivity(AdPresenter2.class).setup().get();
        idle();
        long shown = 0;
        // Counting over every network checks that exactly one show happened, without tying the
        // test to the network that served it.
        for (AdNetworkType network : AdNetworkType.values()) {
            shown += ShowCounts.getCount(network);
        }
        assertEquals(1, shown);
        // The presenter stays open after the show.
        assertFalse(presenter.isFinishing());
    }

    /** The start: README "Start" runs this and prints what came up. */
    @Test
    public void startsTheSdkSessionOnTheBundledCoreScript() throws Exception {
        DuelApplication app = (DuelApplication) RuntimeEnvironment.getApplication();
        // CoreScript drives the hidden WebView of the application's session.
        CoreScript script = new CoreScript(app.session);
        String page = script.loadPage();
        assertTrue(page.contains("Stand-in for the SDK's core script"));
        String init = script.evaluated("HYPRInitializationController.initialize(");
        String host = new URL(DraraTixProperties.INSTANCE.getBaseUrl()).getAuthority();
        assertTrue(init.contains("new InitializationController(\"" + host + "\")"));
        assertTrue(init.contains("\"distributorid\":\"distributor-id\",\"uid\":\"user-id\""));
        // The stand-in script's answer: it has no ad server, so no placements of its own.
        script.initListener().initializationSuccessWithPlacements("[]", 1);
        String presentation = script.evaluated("new PresentationController(");
        // Initialisation completes later on the main thread, so the test waits for the Deferred
        // before reading it.
        CoreScript.await(app.sessionInitialized::isCompleted);
        assertSame(InitResult.Success.INSTANCE, app.sessionInitialized.getCompleted());

        StringBuilder networks = new StringBuilder();
        for (AdNetworkType network : AdNetworkType.values()) {
            // Only networks with an adapter are listed; append uses toString, which gives
            // lower-case values such as " admob fan".
            if (AdNetworkManager.getInstance().getAdapter(network) != null) {
                networks.append(' ').append(network);
            }
        }
        // Prints a summary and asserts nothing more.
        System.out.println("Started " + app.getClass().getName() + ": measurement "
                + (InitializerHolder.instance.isInitialized() ? "started" : "not started") + "; mediation:" + networks + "; SDK session");
        System.out.println("  core script page loaded in the hidden WebView: sdk_core.min.js, " + page.length() + " chars");
        System.out.println("  session -> script: " + init);
        System.out.println("  script -> session: HYPRInitListener.initializationSuccessWithPlacements(\"[]\", 1)");
        System.out.println("  session -> script: " + presentation);
        System.out.println("  SDK session initialised: " + app.sessionInitialized.getCompleted().getClass().getSimpleName());
    }

    private static void idle() {
        // Runs every message queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
