/*
 * Starts AdPresenter2 against a registry of two interstitial sources and checks what its scheduler
 * does when loads fail. With AdMob failing, it falls through to Audience Network, shows that ad
 * and finishes only when it closes. With both failing, it opens the URL stored under
 * AdConfig2.FALLBACK_URL_KEY and finishes at once. The registry, the failing-id sets and the
 * remote value are all static, so setUp and tearDown reset them around each test.
 */
package com.bytedance.android.ads3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bytedance.android.adconfig.AdConfig2;
import com.bytedance.android.adconfig.AdSourceRegistry;
import com.bytedance.android.adconfig.AdTypes.AdFormat;
import com.bytedance.android.adconfig.RemoteConfigProvider;
import com.bytedance.android.ads2.FacebookInterstitialAdapter;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.hot.tower.adplat.AdNetworkType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdSchedulerTest {
    @Before
    public void setUp() {
        // The placements the app registers at start (its own ids are empty in res/).
        AdSourceRegistry.getInstance().clear();
        // These unit ids are the ones the failing-id sets below match against.
        AdSourceRegistry.getInstance().addSources(AdNetworkType.ADMOB, AdFormat.INTERSTITIAL, null, "admob-unit");
        AdSourceRegistry.getInstance().addSources(AdNetworkType.FAN, AdFormat.INTERSTITIAL, null, "fan-unit");
    }

    @After
    public void tearDown() {
        AdSourceRegistry.getInstance().clear();
        MobileAds.failingAdUnitIds.clear();
        InterstitialAd.failingPlacementIds.clear();
        // Clearing the fallback URL keeps it from reaching later tests.
        RemoteConfigProvider.getInstance().setValue(AdConfig2.FALLBACK_URL_KEY, null);
    }

    @Test
    public void showsFromTheNextNetworkWhenOneFailsAndFinishesOnClose() {
        MobileAds.failingAdUnitIds.add("admob-unit");
        AdPresenter2 presenter = Robolectric.buildActivity(AdPresenter2.class).setup().get();
        // One idle runs the whole chain: the AdMob load fails, and the next source loads and is
        // shown.
        idle();

        // ShowCounts records the Audience Network show once and nothing for the failed AdMob
        // source.
        assertEquals(1, ShowCounts.getCount(AdNetworkType.FAN));
        assertEquals(0, ShowCounts.getCount(AdNetworkType.ADMOB));
        boolean broadcast = false;
        // A broadcast with dismissAction must already have been sent, yet the activity stays open
        // until the ad closes.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            broadcast |= AdPresenter2.dismissAction.equals(intent.getAction());
        }
        assertTrue(broadcast);
        assertFalse(presenter.isFinishing());

        ((FacebookInterstitialAdapter.FacebookAdWrapper) presenter.scheduler.activeRequest.adObject).interstitialAd.dismiss();
        idle();
        assertTrue(presenter.isFinishing());
    }

    @Test
    public void opensTheConfiguredUrlWhenEveryNetworkFails() {
        MobileAds.failingAdUnitIds.add("admob-unit");
        InterstitialAd.failingPlacementIds.add("fan-unit");
        // Setting this key is what makes the presenter open a URL once both sources fail.
        RemoteConfigProvider.getInstance().setValue(AdConfig2.FALLBACK_URL_KEY, "http://127.0.0.1/offer");
        AdPresenter2 presenter = Robolectric.buildActivity(AdPresenter2.class).setup().get();
        idle();

        // The fallback is an ACTION_VIEW intent for the configured URL, started by the presenter
        // itself.
        Intent opened = shadowOf(presenter).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/offer", opened.getDataString());
        assertTrue(presenter.isFinishing());
        // No network was shown, so the count stays at zero.
        assertEquals(0, ShowCounts.getCount(AdNetworkType.FAN));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
