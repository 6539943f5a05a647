/*
 * Runs once the media player is prepared. It clears the video view's prepared listener, seeks to
 * the stored position and then starts playback. At position zero playback starts at once.
 * Otherwise it waits for a seek-complete callback, so playback resumes only after the seek has
 * landed. The presenter's video view must already be set, or requireVideoView throws.
 */
package com.bytedance.android.video;

import android.media.MediaPlayer;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;
import com.draratix.android.sdk.utility.DraraTixLog;
import com.safedk.android.internal.partials.ChartboostVideoBridge;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
  public final VideoPlayerPresenter presenter;

  public final int seekPosition;

  public PreparedListener(VideoPlayerPresenter presenter, int seekPosition) {
    this.presenter = presenter;
    this.seekPosition = seekPosition;
  }

  @Override
  public final void onPrepared(final MediaPlayer mediaPlayer) {
    DraraTixLog.d("Video view has prepared.");
    // Clearing the listener stops a later prepare on the view from running this seek and start
    // again.
    VideoPlayerPresenter.requireVideoView(presenter).setOnPreparedListener(null);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // SEEK_CLOSEST seeks to the exact frame rather than a sync frame; that overload needs API 26.
      mediaPlayer.seekTo(this.seekPosition, MediaPlayer.SEEK_CLOSEST);
    } else {
      // Before API 26 the view's own seekTo is used, without the closest-frame mode.
      VideoPlayerPresenter.requireVideoView(presenter).seekTo(this.seekPosition);
    }

    if (this.seekPosition == 0) {
      DraraTixLog.d("Starting video from beginning.");
      ChartboostVideoBridge.VideoViewPlay(VideoPlayerPresenter.requireVideoView(presenter));
    } else {
      mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public final void onSeekComplete(MediaPlayer player) {
          StringBuilder logString = new StringBuilder("Seek completed.  Resuming video from ").append(VideoPlayerPresenter.requireVideoView(presenter).getCurrentPosition()).append(". ");
          // Logs the view's position and then the player's position, so the two can be compared
          // after the seek.
          Intrinsics.checkNotNullExpressionValue(mediaPlayer, "mediaPlayer");
          DraraTixLog.d(logString.append(mediaPlayer.getCurrentPosition()).toString());
          ChartboostVideoBridge.MediaPlayerStart(player);
        }
      });
    }

  }
}
