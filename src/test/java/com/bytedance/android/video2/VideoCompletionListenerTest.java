/*
 * Checks that VideoCompletionListener passes the MediaPlayer's completion callback to the wrapping
 * SystemMediaPlayer, which then reports itself completed.
 */
package com.bytedance.android.video2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.smaato.sdk.video.vast.player.system.SystemMediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoCompletionListenerTest {

    @Test
    public void handsCompletionToWrappedPlayer() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        SystemMediaPlayer player = new SystemMediaPlayer(mediaPlayer);
        VideoCompletionListener listener = new VideoCompletionListener(player);

        assertFalse(player.isCompleted());
        // The listener is called directly, as MediaPlayer would call it at the end of playback.
        listener.onCompletion(mediaPlayer);
        assertTrue(player.isCompleted());
    }
}
