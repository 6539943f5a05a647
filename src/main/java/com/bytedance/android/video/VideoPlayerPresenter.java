/*
 * Wires a VideoView player to a channel of PlaybackState events. setup must run first. It stores
 * the application context and finds the video view, player container and countdown view. It then
 * adds or re-lays-out a close layout and registers click, completion, error and close listeners,
 * each of which offers one event. Last, it offers Ready. pausePlayback offers Paused with the
 * current position before pausing. setVideoUrl hands a parsed URI to the video view. Both throw if
 * setup has not yet set the video view.
 */
package com.bytedance.android.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import app.webview.navbar.CloseableLayout;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.channels.BroadcastChannel;
import kotlin.Unit;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.partials.ChartboostVideoBridge;
import com.safedk.android.utils.Logger;

public final class VideoPlayerPresenter implements VideoPlayerContract {
  /**
   * The single channel that every listener reports to. The constructor rejects null.
   */
  public final BroadcastChannel<PlaybackState> viewStateChannel;
  public Context context;
  public VideoView videoView;
  public CloseableLayout closeableLayout;
  public ViewGroup playerContainer;
  public CountdownView countdownView;

  public VideoPlayerPresenter(BroadcastChannel<PlaybackState> viewStateChannel) {
    Intrinsics.checkNotNullParameter(viewStateChannel, "viewStateChannel");
    this.viewStateChannel = viewStateChannel;
  }

  /**
   * Shared accessor used here and by PreparedListener. The Kotlin intrinsic always throws when the
   * view is unset, so the following throw is never reached.
   */
  public static final VideoView requireVideoView(VideoPlayerPresenter presenter) {
    VideoView view = presenter.videoView;
    if (view != null) {
      return view;
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("videoView");
      throw null;
    }
  }

  public void pausePlayback() {
    // The position is read before pausing, so the event records where playback stopped.
    viewStateChannel.offer(new PlaybackState.Paused(requireVideoView(this).getCurrentPosition()));
    requireVideoView(this).pause();
  }

  public void setup(View view) {
    Intrinsics.checkNotNullParameter(view, "view");
    Context context = view.getContext();
    Intrinsics.checkNotNullExpressionValue(context, "view.context");
    context = context.getApplicationContext();
    Intrinsics.checkNotNullExpressionValue(context, "view.context.applicationContext");
    this.context = context;
    View foundView = view.findViewById(com.draratix.android.R.id.draratix_video_view);
    Intrinsics.checkNotNullExpressionValue(foundView, "view.findViewById(R.id.draratix_video_view)");
    videoView = (VideoView) foundView;
    // These casts do no null check. A missing id leaves the field null, and the later uses of
    // playerContainer check for that.
    playerContainer = (ViewGroup) view.findViewById(com.draratix.android.R.id.draratix_video_player_fragment_view);
    countdownView = (CountdownView) view.findViewById(com.draratix.android.R.id.draratix_video_countdown);
    CloseableLayout.Companion layoutFactory = CloseableLayout.Companion;
    Context context2 = this.context;
    if (context2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("context");
      throw null;
    }
    RelativeLayout.LayoutParams layoutParams = layoutFactory.createLayoutParams(context2);
    // On a repeated setup, the existing close layout only gets fresh layout params. A layout is
    // created, hidden and added to the container only when none exists, so at most one is added
    // per presenter.
    if (this.closeableLayout != null) {
      CloseableLayout existingLayout = this.closeableLayout;
      if (existingLayout != null) {
        existingLayout.setLayoutParams(layoutParams);
      }
    } else {
      context2 = this.context;
      if (context2 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("context");
        throw null;
      }

      CloseableLayout newLayout = new CloseableLayout(context2, true);
      this.closeableLayout = newLayout;
      if (this.closeableLayout != null) {
        // Hidden but still taking its space in the layout.
        newLayout.setVisibility(View.INVISIBLE);
      }

      ViewGroup container = this.playerContainer;
      if (container != null) {
        container.addView(this.closeableLayout, layoutParams);
      }
    }

    ViewGroup clickableAdContainer = this.playerContainer;
    if (clickableAdContainer != null) {
      // A click anywhere on the container reports Clicked.
      clickableAdContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
          viewStateChannel.offer(PlaybackState.Clicked.INSTANCE);
        }
      });
    }

    requireVideoView(this).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

      public void handleCompletion(MediaPlayer mp) {
        viewStateChannel.offer(PlaybackState.Completed.INSTANCE);
      }

      // Reports the completed video to SafeDK before handling it.
      @Override
      public final void onCompletion(MediaPlayer mediaPlayer) {
        Logger.d("Chartboost|SafeDK: Execution> Lcom/bytedance/android/b0/a$b;->onCompletion(Landroid/media/MediaPlayer;)V");
        CreativeInfoManager.onVideoCompleted("com.chartboost", mediaPlayer);
        handleCompletion(mediaPlayer);
      }
    });

    requireVideoView(this).setOnErrorListener(new MediaPlayer.OnErrorListener() {
      @Override
      public final boolean onError(MediaPlayer mp, int what, int extra) {
        // Returns the result of offer, so the error counts as handled only if the event was
        // accepted. A false return lets MediaPlayer go on to call the completion listener, which
        // then offers Completed.
        return viewStateChannel.offer(PlaybackState.Error.INSTANCE);
      }
    });

    CloseableLayout layout = this.closeableLayout;
    if (layout != null) {
      // A one-argument function object: the Object overload casts its argument to View, forwards
      // it to the View overload and returns Unit.
      final class CloseButtonListener extends Lambda implements Function1 {
        CloseButtonListener() {
          super(1);
        }

        @Override
        public Object invoke(Object clicked) {
          invoke((View) clicked);
          return Unit.INSTANCE;
        }

        public final void invoke(View it) {
          Intrinsics.checkNotNullParameter(it, "it");
          viewStateChannel.offer(PlaybackState.CloseClicked.INSTANCE);
        }
      }

      layout.setCloseButtonOnClickListener(new CloseButtonListener());
    }

    // Ready is offered only after every listener above is in place.
    viewStateChannel.offer(PlaybackState.Ready.INSTANCE);
  }

  /**
   * Set the url of the video for playback.
   *
   * @param url - The URL of the video to play
   */
  public void setVideoUrl(String url) {
    Intrinsics.checkNotNullParameter(url, "url");
    // The string is parsed with Uri.parse and is not checked here beyond being non-null.
    ChartboostVideoBridge.VideoViewSetVideoUri(requireVideoView(this), Uri.parse(url));
  }
}
