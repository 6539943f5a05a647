package app.video.player;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.bytedance.android.video.a_2;
import com.bytedance.android.video.c;
import com.bytedance.android.video.d;
import com.bytedance.android.video.f;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.channels.BroadcastChannel;
import kotlinx.coroutines.channels.BroadcastChannelKt;
import kotlinx.coroutines.channels.ReceiveChannel;

/**
 * Fragment factory that gives every VideoPlayerFragment it creates the same view, presenter and
 * scope instances.
 */
public final class VideoPlayerFragmentFactory extends FragmentFactory {
    public final CoroutineScope scope;
    public final f videoPlayerView;
    public final c presenter;

    // Each set bit of defaultsMask replaces the matching argument with its default value.
    public VideoPlayerFragmentFactory(String url, BroadcastChannel viewStateChannel, CoroutineScope scope, f videoPlayerView, c presenter, int defaultsMask) {
        // Defaults are built in bit order because later ones depend on earlier ones. The view uses
        // the channel, and the presenter uses the channel, view and scope. Bit 1 (url) has no
        // default. A mask of 0x1E builds all four.
        if ((defaultsMask & 2) != 0) {
            viewStateChannel = BroadcastChannelKt.BroadcastChannel(-2);
        }
        if ((defaultsMask & 4) != 0) {
            scope = CoroutineScopeKt.MainScope();
        }
        if ((defaultsMask & 8) != 0) {
            videoPlayerView = new a_2(viewStateChannel);
        }
        // With bit 0x10 set but bit 2 clear, the caller's viewStateChannel must be non-null.
        if ((defaultsMask & 0x10) != 0) {
            ReceiveChannel viewStateEvents = viewStateChannel.openSubscription();
            presenter = new d(videoPlayerView, url, viewStateEvents, scope);
        }
        this.scope = scope;
        this.videoPlayerView = videoPlayerView;
        this.presenter = presenter;
    }

    @Override
    public Fragment instantiate(ClassLoader classLoader, String className) {
        Fragment fragment;
        // Classes are matched by exact name. Any other class falls back to default instantiation,
        // which needs a no-argument constructor.
        if (VideoPlayerFragment.class.getName().equals(className)) {
            fragment = new VideoPlayerFragment(videoPlayerView, presenter, scope);
        } else {
            fragment = super.instantiate(classLoader, className);
        }
        return fragment;
    }
}
