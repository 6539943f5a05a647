/*
 * Drives the IRONSOURCE adapter through a failed load, a successful load, a show and a close.
 * Repeated loads return one shared state object, so readiness follows the latest result rather
 * than a new ad. IronSource.failLoads is a static switch that the test flips and tearDown resets.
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

import com.bytedance.android.adconfig.AdTypes.AdFormat;
import com.bytedance.android.adconfig.AdTypes.AdSize2;
import com.bytedance.android.adconfig.Recorder;
import com.bytedance.android.ads2.AdNetworkManager;
import com.hot.tower.adplat.AdNetworkType;
import com.ironsource.mediationsdk.IronSource;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IronSourceAdapterTest {
    @After
    public void tearDown() {
        IronSource.failLoads = false;
    }

    @Test
    public void loadsShowsAndClosesThroughTheSharedState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdNetworkManager.AdNetworkAdapter ironSource = AdNetworkManager.getInstance().getAdapter(AdNetworkType.IRONSOURCE);
        Recorder rec = new Recorder();
        // Only an Activity will do.
        assertNull(ironSource.load(RuntimeEnvironment.getApplication(), AdFormat.INTERSTITIAL, AdSize2.FULLSCREEN, "unit", rec.load));

        // With failLoads set, the load reports onFailed once the looper runs, and the state stays
        // not ready.
        IronSource.failLoads = true;
        Object state = ironSource.load(activity, AdFormat.INTERSTITIAL, AdSize2.FULLSCREEN, "unit", rec.load);
        idle();
        assertFalse(ironSource.isReady(state));

        IronSource.failLoads = false;
        // A second load hands back the very same state object, which becomes ready after idle.
        assertSame(state, ironSource.load(activity, AdFormat.INTERSTITIAL, AdSize2.FULLSCREEN, "unit", rec.load));
        idle();
        assertTrue(ironSource.isReady(state));
        ironSource.show(activity, state, AdSize2.FULLSCREEN, rec.show);
        idle();
        // The close comes through the static IronSource.closeInterstitial, not through the state
        // object.
        IronSource.closeInterstitial();
        ironSource.destroy(state);
        // After destroy, the shared state reports not ready.
        assertFalse(ironSource.isReady(state));

        // The load with the Application context added no event; only the Activity loads and the
        // show cycle appear.
        assertEquals(Arrays.asList("onFailed ironsource", "onLoaded ironsource", "onClose ironsource", "onClick ironsource"),
                rec.events);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
