/*
 * Drives the adapter that the AdNetworkManager singleton returns for ADMOB through load, isReady,
 * show and destroy, and records each callback in a Recorder. Callbacks only fire after idle runs
 * the main looper, and the final event list checks the order they fired in.
 * MobileAds.failingAdUnitIds makes loads for the listed ids fail. It is static, so tearDown clears
 * it to keep tests from leaking into each other.
 */
package com.bytedance.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.android.adconfig.AdTypes.AdFormat;
import com.bytedance.android.adconfig.AdTypes.AdSize2;
import com.bytedance.android.adconfig.Recorder;
import com.bytedance.android.ads2.AdNetworkManager;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.hot.tower.adplat.AdNetworkType;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMobAdapterTest {
    @After
    public void tearDown() {
        MobileAds.failingAdUnitIds.clear();
    }

    @Test
    public void loadsShowsAndDestroysBannersAndInterstitials() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdNetworkManager.AdNetworkAdapter admob = AdNetworkManager.getInstance().getAdapter(AdNetworkType.ADMOB);
        Recorder rec = new Recorder();

        // A banner is ready as soon as it exists; show puts it into the container it is given.
        Object banner = admob.load(activity, AdFormat.BANNER, AdSize2.SMALL, "banner-unit", rec.load);
        assertTrue(admob.isReady(banner));
        // AdSize2.SMALL maps to AdSize.BANNER.
        assertSame(AdSize.BANNER, ((AdView) banner).getAdSize());
        idle();
        FrameLayout container = new FrameLayout(activity);
        admob.show(container, banner, AdSize2.SMALL, rec.show);
        assertSame(banner, container.getChildAt(0));
        admob.destroy(banner);

        MobileAds.failingAdUnitIds.add("bad-unit");
        // Both interstitials are requested before any idle, so neither result has arrived yet. The
        // failing one was queued first, so its onFailed comes before the other's onLoaded.
        Object failed = admob.load(activity, AdFormat.INTERSTITIAL, AdSize2.FULLSCREEN, "bad-unit", rec.load);
        Object interstitial = admob.load(activity, AdFormat.INTERSTITIAL, AdSize2.FULLSCREEN, "unit", rec.load);
        // An interstitial is not ready until its load callback has run, unlike the banner.
        assertFalse(admob.isReady(interstitial));
        idle();
        assertFalse(admob.isReady(failed));
        assertTrue(admob.isReady(interstitial));
        admob.show(activity, interstitial, AdSize2.FULLSCREEN, rec.show);
        idle();
        ((InterstitialAd) interstitial).dismiss();
        idle();
        // Dismissing the shown interstitial leaves it not ready, so a loaded interstitial shows
        // once.
        assertFalse(admob.isReady(interstitial));
        // NATIVE is not handled: load returns null and records no event.
        assertNull(admob.load(activity, AdFormat.NATIVE, AdSize2.SMALL, "unit", rec.load));

        // The events run in the order they fired: the banner first, then the failed interstitial,
        // then the one that loaded and was shown.
        assertEquals(Arrays.asList("onLoaded admob", "onClose admob", "onFailed admob", "onLoaded admob",
                "onClose admob", "onClick admob"), rec.events);
    }

    /**
     * Runs every task posted to the main looper, which is where the ad callbacks are delivered.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
