/*
 * Completion listener for the controller's video. Each completion is logged and reported to
 * CreativeInfoManager, then handleCompletion marks the video complete and ends it.
 */
package com.bytedance.android.hyprmxcontrol;

import android.media.MediaPlayer;

import com.draratix.android.sdk.activity.DraraTixVastViewController;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final DraraTixVastViewController controller;

    public VideoCompletionListener(DraraTixVastViewController draraTixVastViewController) {
        this.controller = draraTixVastViewController;
    }

    /**
     * The videoCompleted flag makes onVideoEnded(true) run at most once per controller, even if
     * completion repeats.
     */
    public void handleCompletion(MediaPlayer mediaPlayer) {
        if (!this.controller.videoCompleted) {
            // The flag is set before onVideoEnded, so a completion arriving during that call is
            // also skipped.
            this.controller.videoCompleted = true;
            this.controller.onVideoEnded(true);
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        Logger.d("Chartboost|SafeDK: Execution> Lcom/bytedance/android/d/d0;->onCompletion(Landroid/media/MediaPlayer;)V");
        // Reporting comes before handleCompletion, so the manager sees every completion, including
        // repeats that handleCompletion ignores.
        CreativeInfoManager.onVideoCompleted("com.chartboost", mediaPlayer);
        handleCompletion(mediaPlayer);
    }
}
