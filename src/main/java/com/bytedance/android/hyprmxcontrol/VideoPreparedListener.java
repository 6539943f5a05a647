/*
 * One-shot prepared listener. Once the media is ready it marks the controller prepared, notifies
 * the controller and its event listener of load, buffer finish and start, starts playback, then
 * unregisters itself.
 */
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
        // Set before onVideoPrepared runs, so that call and later ones see the video as prepared.
        this.controller.videoPrepared = true;
        this.controller.onVideoPrepared();
        this.controller.videoEventListener.notifyAdLoaded();
        this.controller.videoEventListener.notifyBufferFinish();
        this.controller.videoEventListener.notifyStart();
        this.controller.playVideo();
        // Clearing the listener makes later prepares of the same view skip this whole sequence.
        this.videoView.setOnPreparedListener(null);
    }
}
