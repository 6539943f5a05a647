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
    public final void onAudioFocusChange(int i) {
        this.controller.threadAssert().runningOnMainThread();
        DraraTixVastViewController draraTixVastViewController = this.controller;
        // These are the AudioManager focus-loss codes; focus gains are ignored and h0 runs only
        // while playback is active.
        if ((i == -3 || i == -2 || i == -1) && draraTixVastViewController.e0().isPlaying()) {
            DraraTixLog.d("Audio focus loss while playing video");
            draraTixVastViewController.h0();
        }
    }
}
