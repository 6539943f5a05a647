/*
 * Reacts to the platform media player finishing playback. It logs a fixed debug line, reports the
 * completion to CreativeInfoManager, then hands the event on to the wrapped SystemMediaPlayer.
 */
package com.bytedance.android.video2;

import android.media.MediaPlayer;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;
import com.smaato.sdk.video.vast.player.system.SystemMediaPlayer;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final SystemMediaPlayer player;

    public VideoCompletionListener(final SystemMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void onCompletion(final MediaPlayer mediaPlayer) {
        Logger.d("Chartboost|SafeDK: Execution> Lcom/bytedance/android/x6/a;->onCompletion(Landroid/media/MediaPlayer;)V");
        // The report comes before dispatch, so it is made even if the player's completion handling
        // throws.
        CreativeInfoManager.onVideoCompleted("com.chartboost", mediaPlayer);
        dispatchCompletion(mediaPlayer);
    }

    public void dispatchCompletion(final MediaPlayer mediaPlayer) {
        // Both the wrapping player and the raw MediaPlayer are passed to the static
        // SystemMediaPlayer.a.
        SystemMediaPlayer.a(player, mediaPlayer);
    }
}
