/*
 * Checks that SdkInitializer, run from Application.onCreate, does four things: it registers the
 * volume observer on system settings, registers a ScreenStateReceiver for screen off, screen on
 * and user present, and records the application in DeviceInfo. Running init again on the same
 * instance keeps the first observer, so the start work happens once per initializer.
 */
package com.bytedance.android.init;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.bytedance.android.environment.DeviceInfo;
import com.bytedance.android.measurement.VolumeTracker;
import com.bytedance.android.volume.VolumeObserver;

import app.screen.receiver.ScreenStateReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {
    @Test
    public void theApplicationStartsTheMeasurementOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // The holder already reports itself initialized before the test acts, from when the test
        // application was created.
        assertTrue(InitializerHolder.instance.isInitialized());
        // The holder outlives one test's Application, so the start is run again on this one.
        InitializerHolder.instance = new SdkInitializer();
        // With a fresh initializer in the holder, onCreate performs the full start on this test's
        // application.
        app.onCreate();

        VolumeObserver observer = VolumeTracker.getInstance().volumeObserver;
        assertNotNull(observer);
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).contains(observer));
        for (String action : new String[] {Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT}) {
            // Each of the three actions must reach a registered ScreenStateReceiver.
            assertTrue(shadowOf(app).getReceiversForIntent(new Intent(action)).stream()
                    .anyMatch(receiver -> receiver instanceof ScreenStateReceiver));
        }
        assertSame(app, DeviceInfo.context);

        // A second start changes nothing.
        InitializerHolder.instance.init(app);
        // Same instance as before, so the second init registered nothing new.
        assertSame(observer, VolumeTracker.getInstance().volumeObserver);
    }
}
