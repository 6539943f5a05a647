package com.bytedance.android.hyprmxcontrol;

import android.view.View;
import android.widget.VideoView;

import com.draratix.android.sdk.activity.DraraTixVastViewController;

public final class VideoClickListener implements View.OnClickListener {
    public final DraraTixVastViewController controller;
    public final VideoView videoView;

    public VideoClickListener(DraraTixVastViewController draraTixVastViewController, VideoView videoView) {
        this.controller = draraTixVastViewController;
        this.videoView = videoView;
    }

    @Override
    public final void onClick(View view) {
        // Clicks are ignored while clickThrough() is non-null, and also once videoCompleted is set.
        if (this.controller.clickThrough() == null) {
            // Toggles playback: a playing video goes to pauseVideo, a stopped one to playVideo.
            if (!this.controller.videoCompleted && this.videoView.isPlaying()) {
                this.controller.pauseVideo();
            } else if (!this.controller.videoCompleted && !this.videoView.isPlaying()) {
                this.controller.playVideo();
            }
        }
    }
}
