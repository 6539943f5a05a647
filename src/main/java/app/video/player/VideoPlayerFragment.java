package app.video.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import app.webview.navbar.CloseableLayout;
import com.bytedance.android.video.PlaybackPresenter;
import com.bytedance.android.video.PreparedListener;
import com.bytedance.android.video.VideoPlayerContract;
import com.bytedance.android.video.VideoPlayerPresenter;
import com.bytedance.android.video.VideoPlayerPresenterImpl;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.coroutines.CoroutineContext;
import com.draratix.android.R;
import com.draratix.android.sdk.utility.DraraTixLog;

import java.util.HashMap;

/**
 * Fragment that shows the video player layout and forwards its lifecycle to the player view and
 * presenter. It implements CoroutineScope by handing back the coroutine context of the injected
 * scope.
 */
public final class VideoPlayerFragment extends Fragment implements CoroutineScope {
    public HashMap viewCache;
    public final VideoPlayerContract videoPlayerView;
    public final PlaybackPresenter presenter;
    public final CoroutineScope scope;

    /**
     * The constructor takes arguments, so the default no-argument instantiation cannot build this
     * fragment. It must be created through VideoPlayerFragmentFactory, including when it is
     * recreated.
     */
    public VideoPlayerFragment(VideoPlayerContract videoPlayerView, PlaybackPresenter presenter, CoroutineScope scope) {
        this.videoPlayerView = videoPlayerView;
        this.presenter = presenter;
        this.scope = scope;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return scope.getCoroutineContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.draratix_video_player, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs on every destroy, including recreation after a configuration change. The
        // factory gives one scope to every fragment it builds, so all of them share this scope.
        CoroutineScopeKt.cancel(scope, null);
    }

    /**
     * The view player must be a VideoPlayerPresenter, or this cast throws ClassCastException.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((VideoPlayerPresenter) videoPlayerView).setup(view);
    }

    /**
     * Resume only acts when the video is not already playing, so a second resume does not restart
     * playback.
     */
    @Override
    public void onResume() {
        super.onResume();
        VideoPlayerPresenterImpl playbackPresenter = (VideoPlayerPresenterImpl) presenter;
        // The presenter must be a VideoPlayerPresenterImpl. Any other PlaybackPresenter fails here
        // with ClassCastException.
        VideoView videoView = playbackPresenter.getVideoPlayerView().videoView;
        if (!videoView.isPlaying()) {
            int position = playbackPresenter.getPlaybackPosition();
            VideoPlayerPresenter playerView = playbackPresenter.getVideoPlayerView();
            playerView.videoView.requestFocus();
            DraraTixLog.d("Resume video to " + position);
            // A current position above 0 means content is already loaded, so playback starts at
            // once. Otherwise the saved position goes to PreparedListener, which acts after
            // preparation; in the first branch it is only logged.
            if (playerView.videoView.getCurrentPosition() > 0) {
                DraraTixLog.d("Resuming video");
                playerView.videoView.start();
            } else {
                playerView.videoView.setOnPreparedListener(new PreparedListener(playerView, position));
            }
            // The countdown job is replaced on each resume, so only the one from the latest resume
            // is kept.
            playbackPresenter.startCountdown();
        }
    }

    @Override
    public void onPause() {
        // The player and presenter are handled before super.onPause, while the fragment is still
        // resumed.
        VideoPlayerPresenterImpl playbackPresenter = (VideoPlayerPresenterImpl) presenter;
        playbackPresenter.getVideoPlayerView().pausePlayback();
        playbackPresenter.cancelJob();
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VideoPlayerPresenter playerView = ((VideoPlayerPresenterImpl) presenter).getVideoPlayerView();
        RelativeLayout layout = playerView.closeableLayout;
        // onDestroyView sets closeableLayout to null, so a configuration change after that does
        // nothing here.
        if (layout != null) {
            CloseableLayout.Companion companion = CloseableLayout.Companion;
            Context context = playerView.context;
            // Layout params are rebuilt from the new configuration through context, for example
            // after a rotation.
            layout.setLayoutParams(companion.createLayoutParams(context));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        VideoPlayerPresenter playerView = (VideoPlayerPresenter) videoPlayerView;
        // Listeners are cleared first so that late prepared, error or click callbacks cannot reach
        // a torn-down view.
        playerView.videoView.setOnPreparedListener(null);
        playerView.videoView.setOnErrorListener(null);
        ViewGroup clickableContainer = playerView.playerContainer;
        if (clickableContainer != null) {
            clickableContainer.setOnClickListener(null);
        }
        ViewGroup containerToClear = playerView.playerContainer;
        if (containerToClear != null) {
            containerToClear.removeAllViews();
        }
        RelativeLayout layout = playerView.closeableLayout;
        if (layout != null) {
            layout.removeAllViews();
        }
        // Clearing closeableLayout makes onConfigurationChanged skip any layout until a new view
        // exists.
        playerView.closeableLayout = null;
        HashMap viewCache = this.viewCache;
        // Nothing in this class assigns viewCache, so it may still be null here.
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
