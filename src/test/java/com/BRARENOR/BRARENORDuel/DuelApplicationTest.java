package com.BRARENOR.BRARENORDuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.android.adbridge.AppContext;
import com.bytedance.android.adconfig.AdTypes.AdFormat;
import com.bytedance.android.adconfig.AdTypes.AdSize2;
import com.bytedance.android.adconfig.Recorder;
import com.bytedance.android.ads2.AdNetworkManager;
import com.bytedance.android.ads3.AdPresenter2;
import com.bytedance.android.ads3.NativeAdBridge;
import com.hot.tower.adplat.AdNetworkType;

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
        assertSame(RuntimeEnvironment.getApplication(), AppContext.getApplication());
        AdNetworkManager manager = AdNetworkManager.getInstance();
        for (AdNetworkType network : Arrays.asList(AdNetworkType.ADMOB, AdNetworkType.FAN, AdNetworkType.APPLOVIN,
                AdNetworkType.IRONSOURCE, AdNetworkType.PANGLE)) {
            assertSame(network, manager.getAdapter(network).getNetworkType());
        }
        assertNull(manager.getAdapter(AdNetworkType.ADCOLONY));

        // IronSource is started by the first Activity and shows only on the resumed one, which it
        // learns from the lifecycle callbacks.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        AdNetworkManager.AdNetworkAdapter ironSource = manager.getAdapter(AdNetworkType.IRONSOURCE);
        Recorder rec = new Recorder();
        ironSource.load(controller.get(), AdFormat.INTERSTITIAL, AdSize2.FULLSCREEN, "unit", rec.load);
        idle();
        ironSource.show(controller.get(), rec.ad, AdSize2.FULLSCREEN, rec.show);
        idle();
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
        AdPresenter2 presenter = Robolectric.buildActivity(AdPresenter2.class).setup().get();
        idle();
        long shown = 0;
        for (AdNetworkType network : AdNetworkType.values()) {
            shown += NativeAdBridge.getCount(network);
        }
        assertEquals(1, shown);
        assertFalse(presenter.isFinishing());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
