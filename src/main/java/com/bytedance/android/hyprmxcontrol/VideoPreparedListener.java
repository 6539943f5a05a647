package com.bytedance.android.hyprmxcontrol;

import android.media.MediaPlayer;
import android.widget.VideoView;

import com.draratix.android.sdk.activity.DraraTixVastViewController;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final DraraTixVastViewController controller;
    public final VideoView videoView;

    public VideoPreparedListener(DraraTixVastViewController draraTixVastViewController, VideoView videoView) {
        this.controller = draraTixVastViewController;
        this.videoView = videoView;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.controller.threadAssert().runningOnMainThread();
        // Clearing the listener below makes this sequence run only for the first prepare.
        this.controller.d0 = true;
        this.controller.p0();
        this.controller.j0.notifyAdLoaded();
        this.controller.j0.notifyBufferFinish();
        this.controller.j0.notifyStart();
        this.controller.i0();
        // Later prepares of this VideoView will not repeat the setup above.
        this.videoView.setOnPreparedListener(null);
    }
}
