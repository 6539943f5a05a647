/*
 * Drives DraraTixVideoPlayerActivity under Robolectric, starting it each time with an intent that
 * carries a file URI. The tests then play the platform's part by calling the listeners the
 * Activity registered on its VideoView with a shadow MediaPlayer, for prepared, completion and
 * error. They check the fragment layout, the countdown text, the close overlay that taps toggle,
 * when the Activity finishes, and how pause and resume keep the position. The last test also shows
 * an offer through OfferScreen, so the JavaScript sent to its core WebView on pause and resume can
 * be read back.
 */
package com.draratix.android.sdk.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import app.video.player.VideoPlayerFragment;
import app.webview.navbar.CloseableLayout;
import com.bytedance.android.hyprmxcontrol.ModuleReferences;
import com.bytedance.android.testing.OfferScreen;
import com.draratix.android.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DraraTixVideoPlayerActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by every call to start, so it always controls the Activity started most recently; the
     * pause and resume test drives the lifecycle through it.
     */
    private ActivityController<DraraTixVideoPlayerActivity> controller;
    /**
     * Written by the first start in a test and reused after that, so every later start and
     * preparedPlayer refer to the same path.
     */
    private File video;

    @After
    public void tearDown() {
        ModuleReferences.sharedMarker = null;
    }

    /** Starts the player as the SDK does, on a small file the test writes. */
    private DraraTixVideoPlayerActivity start(boolean withUrl) throws Exception {
        if (video == null) {
            video = folder.newFile("clip.mp4");
            // Only the file's path matters to the shadow player, which takes its duration from the
            // MediaInfo registered in preparedPlayer and not from these bytes.
            Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DraraTixVideoPlayerActivity.class);
        if (withUrl) {
            // Without this extra the Activity finishes during setup;
            // finishesOnCompletionErrorAndMissingUrl relies on that.
            intent.putExtra("com.draratix.android.VIDEO_URL", Uri.fromFile(video).toString());
        }
        // setup() runs create, start, postCreate, resume and visible, and the idle that follows
        // runs whatever the Activity posted to the main looper during those steps.
        controller = Robolectric.buildActivity(DraraTixVideoPlayerActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        // Robolectric's paused main looper holds posted work until it is idled, so the tests call
        // this after each click and lifecycle step before they check the effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The platform's player, prepared on the file. */
    private MediaPlayer preparedPlayer() throws Exception {
        // Registers a 30000 ms clip with no preparation delay for this path before setDataSource,
        // because the shadow player rejects a data source it has no MediaInfo for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(video.getPath());
        player.prepare();
        return player;
    }

    /** The player's VideoView, once the platform has prepared the file in it. */
    private VideoView prepared(DraraTixVideoPlayerActivity activity) throws Exception {
        VideoView videoView = activity.findViewById(R.id.draratix_video_view);
        // The shadow VideoView does not prepare anything by itself. Calling the listener the
        // Activity registered is what starts its playback path.
        shadowOf(videoView).getOnPreparedListener().onPrepared(preparedPlayer());
        return videoView;
    }

    /**
     * Looks for the close overlay by type among the direct children of the tap target only, and
     * gives null if it isn't there.
     */
    private static CloseableLayout overlay(DraraTixVideoPlayerActivity activity) {
        ViewGroup tapTarget = activity.findViewById(R.id.draratix_video_player_fragment_view);
        for (int i = 0; i < tapTarget.getChildCount(); i++) {
            if (tapTarget.getChildAt(i) instanceof CloseableLayout) {
                return (CloseableLayout) tapTarget.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void playsTheVideoInTheFragmentItAttaches() throws Exception {
        DraraTixVideoPlayerActivity activity = start(true);

        VideoPlayerFragment fragment = (VideoPlayerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("VideoPlayerFragment");
        assertNotNull(fragment);
        ViewGroup parent = activity.findViewById(R.id.draratix_video_player_parent);
        assertEquals(R.id.draratix_video_player_fragment_view, parent.getChildAt(0).getId());
        VideoView videoView = activity.findViewById(R.id.draratix_video_view);
        ShadowVideoView shadowVideo = shadowOf(videoView);
        // The URI string from the intent extra reaches the VideoView unchanged.
        assertEquals(Uri.fromFile(video).toString(), shadowVideo.getVideoURIString());

        // The platform's part: the file is prepared.
        assertFalse(videoView.isPlaying());
        shadowVideo.getOnPreparedListener().onPrepared(preparedPlayer());
        // Playback begins in the prepared callback, not during setup.
        assertTrue(videoView.isPlaying());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void countdownShowsTheTimeLeft() throws Exception {
        DraraTixVideoPlayerActivity activity = start(true);
        VideoView videoView = prepared(activity);
        // A duration of 30000 with the position at 12000 leaves 18000 ms, shown as 18. Later,
        // 28500 leaves 1500 ms, shown as 2, so a part second is not cut off.
        shadowOf(videoView).setDuration(30000);
        videoView.seekTo(12000);

        // Moving the looper clock 200 ms forward lets the Activity's scheduled countdown update
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TextView countdown = activity.findViewById(R.id.draratix_video_countdown);
        assertEquals("18", countdown.getText().toString());
        videoView.seekTo(28500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("2", countdown.getText().toString());
    }

    @Test
    public void tapTogglesTheCloseControlAndCloseFinishes() throws Exception {
        DraraTixVideoPlayerActivity activity = start(true);
        VideoView videoView = prepared(activity);
        View tapTarget = activity.findViewById(R.id.draratix_video_player_fragment_view);
        CloseableLayout overlay = overlay(activity);
        // The overlay is already in place but hidden once playback is prepared.
        assertEquals(View.INVISIBLE, overlay.getVisibility());

        // Each tap flips the overlay between VISIBLE and INVISIBLE. The third tap leaves it
        // VISIBLE, so its close control can be clicked.
        tapTarget.performClick();
        idle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        tapTarget.performClick();
        idle();
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        tapTarget.performClick();
        idle();

        // The overlay's first child is the close control. Clicking it must both finish the
        // Activity and stop playback.
        overlay.getChildAt(0).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(videoView.isPlaying());
    }

    @Test
    public void finishesOnCompletionErrorAndMissingUrl() throws Exception {
        DraraTixVideoPlayerActivity activity = start(true);
        VideoView videoView = prepared(activity);
        shadowOf(videoView).getOnCompletionListener().onCompletion(preparedPlayer());
        idle();
        assertTrue(activity.isFinishing());

        // Each case starts a new Activity on the same file. No prepare is needed first, since the
        // error listener is in place from setup, and onError returning true means the error was
        // handled.
        activity = start(true);
        videoView = activity.findViewById(R.id.draratix_video_view);
        assertTrue(shadowOf(videoView).getOnErrorListener().onError(preparedPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        idle();
        assertTrue(activity.isFinishing());

        // With no URL the Activity finishes during setup, before it inflates the player layout or
        // adds the fragment, so both lookups give null.
        activity = start(false);
        assertTrue(activity.isFinishing());
        assertNull(activity.findViewById(R.id.draratix_video_player_parent));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("VideoPlayerFragment"));
    }

    @Test
    public void pauseAndResumeKeepThePositionAndReportProgress() throws Exception {
        // The player opens over a shown offer, whose progress the core script hears.
        OfferScreen screen = new OfferScreen();
        // Shows a web offer and starts it, so that the Activity's pause and resume have a
        // presentation to report progress to; core records the last JavaScript evaluated in that
        // WebView.
        screen.presentation.showWebOffer("{\"id\": \"w1\", \"type\": \"web\"}", "{}", 30, "{}");
        screen.start();
        screen.script.evaluated("HYPRPresentationController.startAdProgressTracking(");
        ShadowWebView core = screen.script.web;

        DraraTixVideoPlayerActivity activity = start(true);
        VideoView videoView = prepared(activity);
        videoView.seekTo(12000);

        // The position of 12000 set above should survive this pause and the resume that follows.
        controller.pause();
        idle();
        assertFalse(videoView.isPlaying());
        assertTrue(core.getLastEvaluatedJavascript().startsWith("HYPRPresentationController.updateAdProgressState(\"backgrounded\""));

        // The view kept its place: playback goes on from there.
        controller.resume();
        idle();
        assertTrue(videoView.isPlaying());
        assertEquals(12000, videoView.getCurrentPosition());
        assertTrue(core.getLastEvaluatedJavascript().startsWith("HYPRPresentationController.updateAdProgressState(\"inprogress\""));

        // The view lost its place (its surface went away): the new player seeks to the saved
        // position before it starts.
        controller.pause();
        idle();
        // Seeking to 0 makes the view lose its place. After resume, playback stays stopped until a
        // new player is prepared, and then the saved 12000 is applied before it starts.
        videoView.seekTo(0);
        controller.resume();
        idle();
        assertFalse(videoView.isPlaying());
        MediaPlayer player = preparedPlayer();
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
        idle();
        assertTrue(player.isPlaying());
        // Reading the new MediaPlayer, not the view, shows the saved position was sought on the
        // player that actually plays.
        assertEquals(12000, player.getCurrentPosition());

        // A pause while finishing reports nothing.
        activity.finish();
        String last = core.getLastEvaluatedJavascript();
        controller.pause();
        idle();
        // assertSame on the String checks that no script at all was evaluated since, not merely
        // that an equal one was.
        assertSame(last, core.getLastEvaluatedJavascript());
        // Closes the offer screen this test opened.
        screen.close();
    }
}
