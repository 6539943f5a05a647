/*
 * Checks that a device volume change reaches both the shared VolumeTracker and the state publisher
 * of a running open-measurement session. The volume is read as the music stream's volume divided
 * by its maximum. It is published only when that ratio changes, and only while the session runs.
 * The initializer is set up first, and then an OmAdSessionHost starts a session on a plain view.
 * changeVolume sets the stream, signals the settings observer and idles the main looper so the
 * observer runs.
 */
package com.bytedance.android.volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.bytedance.android.adsession.InternalAdSession;
import com.bytedance.android.adsession.Partner;
import com.bytedance.android.init.InitializerHolder;
import com.bytedance.android.init.SdkInitializer;
import com.bytedance.android.measurement.VolumeTracker;
import com.bytedance.android.om.OmAdSessionHost;
import com.bytedance.android.vast.VastAd;
import com.draratix.android.sdk.assert_.DefaultThreadAssert;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolumeObserverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    @Test
    public void aVolumeChangeReachesTheRunningSessions() {
        InitializerHolder.instance = new SdkInitializer();
        InitializerHolder.instance.init(app);
        OmAdSessionHost host = new OmAdSessionHost(new Partner("DraraTix", "6.0"), "var om;",
                new VastAd(Collections.emptyList(), false, 0f), "", new DefaultThreadAssert());
        host.startSession(new View(app));
        InternalAdSession session = (InternalAdSession) host.getAdSession();
        // Nothing is published until the first change.
        assertNull(session.statePublisher.deviceVolume);

        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        changeVolume(max / 3);
        // max / 3 is integer division, done before the float division: for example, a maximum of
        // 15 gives index 5 and 5 / 15 ≈ 0.333.
        assertEquals(max / 3 / (float) max, session.statePublisher.deviceVolume, 0f);
        assertEquals(max / 3 / (float) max, VolumeTracker.getInstance().deviceVolume, 0f);

        // A change that keeps the ratio, and a change after the session ended, publish nothing.
        int published = session.statePublisher.messages.size();
        // The same index gives the same ratio, so no message is published.
        changeVolume(max / 3);
        host.endSession();
        // After endSession only the tracker moves, to a ratio of 1; the session's publisher gets
        // nothing new.
        changeVolume(max);
        // Exactly one message followed the count taken above, and it is finishSession.
        assertEquals(published + 1, session.statePublisher.messages.size());
        assertEquals("finishSession", session.statePublisher.messages.get(published));
        assertEquals(1f, VolumeTracker.getInstance().deviceVolume, 0f);
    }

    private void changeVolume(int index) {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        // The change notice on the system settings URI wakes the content observer, and the idle
        // then runs it on the main looper.
        app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
