/*
 * Builds VideoPlayerFragment instances that share one set of collaborators, and leaves every other
 * class name to the base FragmentFactory. The long constructor fills defaults in a fixed order:
 * channel, scope, view, presenter. That order matters because the view is built from the channel,
 * and the presenter is built from the view, a subscription to the channel and the scope.
 */
package app.video.player;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.bytedance.android.video.PlaybackPresenter;
import com.bytedance.android.video.VideoPlayerContract;
import com.bytedance.android.video.VideoPlayerPresenter;
import com.bytedance.android.video.VideoPlayerPresenterImpl;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.channels.BroadcastChannel;
import kotlinx.coroutines.channels.BroadcastChannelKt;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ReceiveChannel;

public final class VideoPlayerFragmentFactory extends FragmentFactory {
    public final CoroutineScope scope;
    public final VideoPlayerContract videoPlayerView;
    public final PlaybackPresenter presenter;

    // The constructor the Activity calls: every argument but the url takes its default.
    public VideoPlayerFragmentFactory(String url) {
        // 0x1E is 2+4+8+16, so all four default checks below fire.
        this(url, null, null, null, null, 0x1E);
    }

    // Each set bit of defaultsMask replaces the matching argument with its default value.
    public VideoPlayerFragmentFactory(String url, BroadcastChannel viewStateChannel, CoroutineScope scope, VideoPlayerContract videoPlayerView, PlaybackPresenter presenter, int defaultsMask) {
        if ((defaultsMask & 2) != 0) {
            viewStateChannel = BroadcastChannelKt.BroadcastChannel(Channel.BUFFERED);
        }
        if ((defaultsMask & 4) != 0) {
            scope = CoroutineScopeKt.MainScope();
        }
        if ((defaultsMask & 8) != 0) {
            videoPlayerView = new VideoPlayerPresenter(viewStateChannel);
        }
        // With this bit set, the view must be a VideoPlayerPresenter or the cast fails, and a
        // caller that clears bit 2 must pass a non-null channel.
        if ((defaultsMask & 0x10) != 0) {
            ReceiveChannel viewStateEvents = viewStateChannel.openSubscription();
            presenter = new VideoPlayerPresenterImpl((VideoPlayerPresenter) videoPlayerView, url, viewStateEvents, scope);
        }
        this.scope = scope;
        this.videoPlayerView = videoPlayerView;
        this.presenter = presenter;
    }

    @Override
    public Fragment instantiate(ClassLoader classLoader, String className) {
        Fragment fragment;
        if (VideoPlayerFragment.class.getName().equals(className)) {
            // All fragments from one factory get the same view, presenter and scope, and the
            // fragment cancels that scope in onDestroy.
            fragment = new VideoPlayerFragment(videoPlayerView, presenter, scope);
        } else {
            fragment = super.instantiate(classLoader, className);
        }
        return fragment;
    }
}
