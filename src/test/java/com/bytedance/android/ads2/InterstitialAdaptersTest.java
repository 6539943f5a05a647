/*
 * Runs three interstitial adapters from the AdNetworkManager singleton through the same load,
 * ready, show, dismiss and destroy cycle. It shows where their contracts differ: what load
 * returns, which object isReady accepts, and whether an ad can show twice. The activity and
 * Recorder are instance fields, so each test gets fresh ones. The failing-id sets are static, and
 * tearDown clears all three.
 */
package com.bytedance.android.ads2;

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
import com.bytedance.android.adconfig.Recorder;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.facebook.ads.InterstitialAd;
import com.hot.tower.adplat.AdNetworkType;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The AppLovin MAX, Audience Network and Pangle interstitial adapters, each through its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder rec = new Recorder();

    @After
    public void tearDown() {
        MaxInterstitialAd.failingAdUnitIds.clear();
        InterstitialAd.failingPlacementIds.clear();
        TTAdSdk.failingCodeIds.clear();
    }

    /**
     * Looks up the adapter registered for network in the singleton AdNetworkManager.
     */
    private static AdNetworkManager.AdNetworkAdapter adapter(AdNetworkType network) {
        return AdNetworkManager.getInstance().getAdapter(network);
    }

    @Test
    public void appLovin() {
        AdNetworkManager.AdNetworkAdapter max = adapter(AdNetworkType.APPLOVIN);
        // Loading with the Application context returns null, so only an Activity can load.
        assertNull(max.load(RuntimeEnvironment.getApplication(), AdFormat.INTERSTITIAL, AdSize2.FULLSCREEN, "unit", rec.load));
        MaxInterstitialAd.failingAdUnitIds.add("bad-unit");
        Object failed = max.load(activity, AdFormat.INTERSTITIAL, AdSize2.FULLSCREEN, "bad-unit", rec.load);
        Object ad = max.load(activity, AdFormat.INTERSTITIAL, AdSize2.FULLSCREEN, "unit", rec.load);
        idle();
        assertFalse(max.isReady(failed));
        // The unit in failingAdUnitIds yields a wrapper that never becomes ready, while the other
        // wrapper loads normally.
        assertTrue(max.isReady(ad));

        max.show(activity, ad, AdSize2.FULLSCREEN, rec.show);
        idle();
        ((AppLovinInterstitialAdapter.AppLovinAdWrapper) ad).maxAd.dismiss();
        // The dismiss alone leaves the ad not ready; no idle is needed before this check.
        assertFalse(max.isReady(ad));
        // Shown once: a second show fails.
        max.show(activity, ad, AdSize2.FULLSCREEN, rec.show);
        max.destroy(ad);
        // Five events, one more than a plain cycle: the failed second show adds the last onClick.
        assertEquals(Arrays.asList("onFailed applovin", "onLoaded applovin", "onClose applovin", "onClick applovin",
                "onClick applovin"), rec.events);
    }

    @Test
    public void audienceNetwork() {
        AdNetworkManager.AdNetworkAdapter fan = adapter(AdNetworkType.FAN);
        // Audience Network also refuses the Application context.
        assertNull(fan.load(RuntimeEnvironment.getApplication(), AdFormat.INTERSTITIAL, AdSize2.FULLSCREEN, "unit", rec.load));
        InterstitialAd.failingPlacementIds.add("bad-unit");
        // The failing load's result is not kept; only its onFailed shows up in the events.
        fan.load(activity, AdFormat.INTERSTITIAL, AdSize2.FULLSCREEN, "bad-unit", rec.load);
        Object ad = fan.load(activity, AdFormat.INTERSTITIAL, AdSize2.FULLSCREEN, "unit", rec.load);
        idle();
        assertTrue(fan.isReady(ad));

        fan.show(activity, ad, AdSize2.FULLSCREEN, rec.show);
        idle();
        ((FacebookInterstitialAdapter.FacebookAdWrapper) ad).interstitialAd.dismiss();
        idle();
        // A load after the dismiss gives a new ad whose onLoaded is the last event. Destroy then
        // leaves that ad not ready.
        Object again = fan.load(activity, AdFormat.INTERSTITIAL, AdSize2.FULLSCREEN, "unit", rec.load);
        idle();
        fan.destroy(again);
        assertFalse(fan.isReady(again));
        assertEquals(Arrays.asList("onFailed fan", "onLoaded fan", "onClose fan", "onClick fan", "onLoaded fan"),
                rec.events);
    }

    @Test
    public void pangle() {
        AdNetworkManager.AdNetworkAdapter pangle = adapter(AdNetworkType.PANGLE);
        TTAdSdk.failingCodeIds.add("bad-unit");
        // Pangle's load returns an AdSlot even when the load then fails.
        Object slot = pangle.load(activity, AdFormat.INTERSTITIAL, AdSize2.FULLSCREEN, "bad-unit", rec.load);
        idle();
        assertTrue(slot instanceof AdSlot);

        // load hands back the slot; the ad to show comes with onLoaded.
        slot = pangle.load(activity, AdFormat.INTERSTITIAL, AdSize2.FULLSCREEN, "unit", rec.load);
        idle();
        TTFullScreenVideoAd ad = (TTFullScreenVideoAd) rec.ad;
        // isReady is false for the slot and true only for the ad delivered through rec.ad. Callers
        // must therefore keep that ad for show and destroy.
        assertFalse(pangle.isReady(slot));
        assertTrue(pangle.isReady(ad));
        pangle.show(activity, ad, AdSize2.FULLSCREEN, rec.show);
        idle();
        ad.dismiss();
        idle();
        pangle.destroy(ad);
        // The ad is not ready after destroy.
        assertFalse(pangle.isReady(ad));
        assertEquals(Arrays.asList("onFailed pangle", "onLoaded pangle", "onClose pangle", "onClick pangle"), rec.events);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
