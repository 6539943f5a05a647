/*
 * Checks that the power-save listener reads battery saver from the PowerManager when created,
 * follows later ACTION_POWER_SAVE_MODE_CHANGED broadcasts once their main-thread work has run, and
 * stops following them after release.
 */
package com.draratix.android.sdk.powersavemode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.bytedance.android.testing.Coroutines;

import kotlinx.coroutines.CoroutineScopeKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultPowerSaveModeListenerTest {
    @Test
    public void followsBatterySaverUntilReleased() {
        Context context = RuntimeEnvironment.getApplication();
        PowerManager powerManager = context.getSystemService(PowerManager.class);
        shadowOf(powerManager).setIsPowerSaveMode(true);
        // MainScope runs the listener's work on the main thread, which is why idleMain must run
        // before each read that follows a broadcast.
        DefaultPowerSaveModeListener listener =
                new DefaultPowerSaveModeListener(context, powerManager, CoroutineScopeKt.MainScope());
        assertTrue(listener.isLowPowerEnabled());

        shadowOf(powerManager).setIsPowerSaveMode(false);
        context.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        Coroutines.idleMain();
        assertFalse(listener.isLowPowerEnabled());

        // After release, a broadcast turning saver back on must leave the value false, which shows
        // the listener no longer updates it.
        listener.release();
        shadowOf(powerManager).setIsPowerSaveMode(true);
        context.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        Coroutines.idleMain();
        assertFalse(listener.isLowPowerEnabled());
    }
}
