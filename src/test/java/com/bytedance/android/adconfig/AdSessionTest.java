/*
 * Runs AdSession against fake network SDKs whose static failing-id sets make chosen ad units fail.
 * A Recorder captures each callback as text. Network callbacks are posted to the main looper, so
 * every test idles the looper before it asserts. The tests cover priority fallback, failure
 * reporting after every network fails, listener lifetime, destroy, and the configs for which
 * build() returns no session.
 */
package com.bytedance.android.adconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.bytedance.android.adconfig.AdTypes.AdFormat;
import com.bytedance.android.adconfig.AdTypes.AdSize2;
import com.bytedance.android.ads2.AppLovinInterstitialAdapter;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.hot.tower.adplat.AdNetworkType;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdSessionTest {
    /**
     * The activity is driven through its full lifecycle so the ad SDK fakes receive a started
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * JUnit creates a new test instance per method, so each test starts with an empty event list.
     */
    private final Recorder rec = new Recorder();

    @After
    public void tearDown() {
        // The failing-id sets and the remote value are static and shared across tests, so they are
        // reset here to keep one test's failures out of the next.
        MobileAds.failingAdUnitIds.clear();
        InterstitialAd.failingPlacementIds.clear();
        MaxInterstitialAd.failingAdUnitIds.clear();
        RemoteConfigProvider.getInstance().setValue("level_" + AdConfig.ConfigBuilder.ENABLED_KEY, null);
    }

    /**
     * The base builder names four networks; entries for networks outside this list are dropped by
     * the config.
     */
    private static AdConfig.ConfigBuilder interstitials() {
        return new AdConfig.ConfigBuilder()
                .setFormats(AdFormat.INTERSTITIAL)
                .setNetworks(AdNetworkType.ADMOB, AdNetworkType.FAN, AdNetworkType.APPLOVIN, AdNetworkType.ADCOLONY);
    }

    /**
     * The placement id "level" is also the prefix of the remote enabled key set in the teardown
     * and in the last test.
     */
    private static AdSession session(AdConfig config) {
        return new AdSession.SessionBuilder().setPlacementId("level").setConfig(config).build();
    }

    @Test
    public void loadsFromTheHighestPriorityNetworkThatFillsAndShowsIt() {
        // The priorities give the try order FAN (30), then APPLOVIN (20), then ADMOB (10). FAN is
        // made to fail, so AppLovin fills and AdMob is never tried, which leaves a single onLoaded
        // event.
        AdConfig config = interstitials()
                .addEntry(AdNetworkType.ADMOB, AdFormat.INTERSTITIAL, null, "admob-unit")
                .addEntry(AdNetworkType.FAN, AdFormat.INTERSTITIAL, null, "fan-unit")
                .addEntry(AdNetworkType.APPLOVIN, AdFormat.INTERSTITIAL, null, "max-unit")
                .setPriority(AdNetworkType.FAN, AdFormat.INTERSTITIAL, 30)
                .setPriority(AdNetworkType.APPLOVIN, AdFormat.INTERSTITIAL, 20)
                .setPriority(AdNetworkType.ADMOB, AdFormat.INTERSTITIAL, 10)
                .build();
        InterstitialAd.failingPlacementIds.add("fan-unit");
        AdSession session = session(config);

        session.load(activity, rec.load);
        idle();
        assertEquals(Collections.singletonList("onLoaded applovin"), rec.events);
        assertTrue(session.isReady());

        session.show(activity, rec.show);
        idle();
        ((AppLovinInterstitialAdapter.AppLovinAdWrapper) session.adObject).maxAd.dismiss();
        // Under Recorder's convention these events mean loaded, then displayed, then closed.
        assertEquals(Arrays.asList("onLoaded applovin", "onClose applovin", "onClick applovin"), rec.events);
        // A shown and closed ad no longer counts as ready.
        assertFalse(session.isReady());
    }

    @Test
    public void hearsALoadCallbackThatOnlyTheSessionHolds() {
        AdSession session = session(interstitials().addEntry(AdNetworkType.APPLOVIN, AdFormat.INTERSTITIAL, null, "max-unit").build());
        // The anonymous callback is reachable only through the session, and the forced collection
        // checks that the session keeps it alive until the load answers.
        session.load(activity, new AdListeners.LoadCallback() {
            @Override
            public void onLoaded(AdNetworkType network, AdFormat format, Object adObject, Object... args) {
                rec.events.add("onLoaded " + network);
            }
        });
        System.gc();
        idle();
        assertEquals(Collections.singletonList("onLoaded applovin"), rec.events);
    }

    @Test
    public void reportsOneFailureWhenNoNetworkFillsAndIgnoresLoadsAfterDestroy() {
        // ADCOLONY has no adapter and is skipped; AdMob and AppLovin fail.
        AdConfig config = interstitials()
                .addEntry(AdNetworkType.ADCOLONY, AdFormat.INTERSTITIAL, null, "colony-unit")
                .addEntry(AdNetworkType.ADMOB, AdFormat.INTERSTITIAL, null, "admob-unit")
                .addEntry(AdNetworkType.APPLOVIN, AdFormat.INTERSTITIAL, null, "max-unit")
                .build();
        MobileAds.failingAdUnitIds.add("admob-unit");
        MaxInterstitialAd.failingAdUnitIds.add("max-unit");
        AdSession session = session(config);
        session.load(activity, rec.load);
        idle();
        // A single onFailed with a null network is sent after every network has failed, not one
        // failure per network.
        assertEquals(Collections.singletonList("onFailed null"), rec.events);
        assertFalse(session.isReady());

        // A network that answers after destroy() is not heard.
        MobileAds.failingAdUnitIds.clear();
        session.load(activity, rec.load);
        session.destroy();
        idle();
        assertEquals(Collections.singletonList("onFailed null"), rec.events);
        // destroy() leaves no ad object behind.
        assertNull(session.adObject);
    }

    @Test
    public void buildGivesNoSessionForConfigsThatCannotServe() {
        AdConfig.ConfigBuilder mixed = new AdConfig.ConfigBuilder()
                .setFormats(AdFormat.BANNER, AdFormat.INTERSTITIAL).setSize(AdSize2.SMALL)
                .setNetworks(AdNetworkType.ADMOB).addEntry(AdNetworkType.ADMOB, AdFormat.BANNER, AdSize2.SMALL, "b");
        // A config that names both banner and interstitial formats, with only a banner entry,
        // gives no session.
        assertNull(session(mixed.build()));
        // A banner needs SMALL or MEDIUM.
        assertNull(session(new AdConfig.ConfigBuilder().setFormats(AdFormat.BANNER).setNetworks(AdNetworkType.ADMOB)
                .addEntry(AdNetworkType.ADMOB, AdFormat.BANNER, null, "b").build()));
        // A format with no size at all gives no session rather than an exception.
        assertNull(session(new AdConfig.ConfigBuilder().setFormats(AdFormat.OFFERWALL).setNetworks(AdNetworkType.ADMOB)
                .addEntry(AdNetworkType.ADMOB, AdFormat.OFFERWALL, null, "o").build()));
        // Entries of networks the config does not name are left out.
        assertNull(session(interstitials().addEntry(AdNetworkType.PANGLE, AdFormat.INTERSTITIAL, null, "p").build()));

        AdConfig served = interstitials().addEntry(AdNetworkType.ADMOB, AdFormat.INTERSTITIAL, null, "i").build();
        assertTrue(session(served) != null);
        // The remote setting can switch a placement off.
        RemoteConfigProvider.getInstance().setValue("level_" + AdConfig.ConfigBuilder.ENABLED_KEY, "false");
        // The same config that built a session above gives none once the remote enabled value for
        // "level" reads "false".
        assertNull(session(served));
    }

    private static void idle() {
        // Runs everything queued on the main looper, where the fake SDKs post their results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
