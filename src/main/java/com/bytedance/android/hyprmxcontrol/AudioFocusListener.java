/*
 * Audio focus listener bound to one controller. The three loss codes, including the duckable
 * transient one, are treated alike: each is logged and passed to onAudioFocusLost.
 */
package com.bytedance.android.hyprmxcontrol;

import android.media.AudioManager;

import com.draratix.android.sdk.activity.DraraTixVastViewController;
import com.draratix.android.sdk.utility.DraraTixLog;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final DraraTixVastViewController controller;

    public AudioFocusListener(DraraTixVastViewController draraTixVastViewController) {
        this.controller = draraTixVastViewController;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // The controller's thread assert runs on every callback, before the video view is queried.
        this.controller.threadAssert().runningOnMainThread();
        // Focus gains are ignored and onAudioFocusLost runs only
        // while playback is active.
        if ((focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                || focusChange == AudioManager.AUDIOFOCUS_LOSS) && this.controller.videoView().isPlaying()) {
            DraraTixLog.d("Audio focus loss while playing video");
            this.controller.onAudioFocusLost();
        }
    }
}
