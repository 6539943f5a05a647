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
import com.bytedance.android.video.a_2;
import com.bytedance.android.video.b;
import com.bytedance.android.video.c;
import com.bytedance.android.video.d;
import com.bytedance.android.video.e;
import com.bytedance.android.video.f;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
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
    public final f videoPlayerView;
    public final c presenter;
    public final CoroutineScope scope;

    /**
     * The constructor takes arguments, so the default no-argument instantiation cannot build this
     * fragment. It must be created through VideoPlayerFragmentFactory, including when it is
     * recreated.
     */
    public VideoPlayerFragment(f videoPlayerView, c presenter, CoroutineScope scope) {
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
     * The view player must be an a_2, or this cast throws ClassCastException.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((a_2) videoPlayerView).c(view);
    }

    /**
     * Resume only acts when the video is not already playing, so a second resume does not restart
     * playback.
     */
    @Override
    public void onResume() {
        super.onResume();
        d playbackPresenter = (d) presenter;
        // The presenter must be a d whose c_3 is an a_2. Any other c fails here with
        // ClassCastException.
        VideoView videoView = ((a_2) playbackPresenter.c_3).NXc;
        if (!videoView.isPlaying()) {
            int position = playbackPresenter.b_3;
            a_2 playerView = (a_2) playbackPresenter.c_3;
            playerView.NXc.requestFocus();
            DraraTixLog.d("Resume video to " + position);
            // A current position above 0 means content is already loaded, so playback starts at
            // once. Otherwise the saved position b_3 goes to b, which acts after preparation; in
            // the first branch it is only logged.
            if (playerView.NXc.getCurrentPosition() > 0) {
                DraraTixLog.d("Resuming video");
                playerView.NXc.start();
            } else {
                playerView.NXc.setOnPreparedListener(new b(playerView, position));
            }
            // Field a is overwritten on each resume, so only the value from the latest resume is
            // kept.
            playbackPresenter.a = BuildersKt.launch(playbackPresenter, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new e(playbackPresenter, null));
        }
    }

    @Override
    public void onPause() {
        // The player and presenter are handled before super.onPause, while the fragment is still
        // resumed.
        d playbackPresenter = (d) presenter;
        ((a_2) playbackPresenter.c_3).b();
        playbackPresenter.NXc();
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        a_2 playerView = (a_2) ((d) presenter).c_3;
        RelativeLayout layout = playerView.UTx;
        // onDestroyView sets UTx to null, so a configuration change after that does nothing here.
        if (layout != null) {
            CloseableLayout.Companion companion = CloseableLayout.Companion;
            Context context = playerView.hBz;
            // Layout params are rebuilt from the new configuration through hBz, for example after
            // a rotation.
            layout.setLayoutParams(companion.createLayoutParams(context));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        a_2 playerView = (a_2) videoPlayerView;
        // Listeners are cleared first so that late prepared, error or click callbacks cannot reach
        // a torn-down view.
        playerView.NXc.setOnPreparedListener(null);
        playerView.NXc.setOnErrorListener(null);
        ViewGroup clickableContainer = playerView.hBS;
        if (clickableContainer != null) {
            clickableContainer.setOnClickListener(null);
        }
        ViewGroup containerToClear = playerView.hBS;
        if (containerToClear != null) {
            containerToClear.removeAllViews();
        }
        RelativeLayout layout = playerView.UTx;
        if (layout != null) {
            layout.removeAllViews();
        }
        // Clearing UTx makes onConfigurationChanged skip any layout until a new view exists.
        playerView.UTx = null;
        HashMap viewCache = this.viewCache;
        // Nothing in this class assigns viewCache, so it may still be null here.
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
