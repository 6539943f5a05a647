/*
 * Plays a VAST ad from a video held by the cache controller. Each test serves an mp4 from a local
 * file server, runs the cache job for it, stores an ad entity pointing at that URL and then shows
 * the ad, so the controller resolves the cached path. The first test follows playback through
 * prepare, taps, loss of audio focus and completion, and compares the measurement events. The
 * second makes playback fail, or shows an ad with no cached video, and expects the file dropped, a
 * client error reported and the ad closed.
 */
package com.draratix.android.sdk.activity;

import static com.bytedance.android.common.VideoCacheManagerImplTest.cachedPath;
import static com.bytedance.android.common.VideoCacheManagerImplTest.freeSpace;
import static com.bytedance.android.common.VideoCacheManagerImplTest.playable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.bytedance.android.ad.DraraTixController2;
import com.bytedance.android.preload.CacheApi;
import com.bytedance.android.registry.AdSessionRegistry;
import com.bytedance.android.testing.CoreScript;
import com.bytedance.android.testing.Coroutines;
import com.bytedance.android.testing.FileServer;
import com.bytedance.android.testing.OfferScreen;
import com.draratix.android.sdk.api.data.AdCacheEntity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/** A VAST ad played from the video the cache holds for it. */
@RunWith(RobolectricTestRunner.class)
public class DraraTixVastViewControllerTest {
    private final OfferScreen screen = new OfferScreen();
    private final FileServer files = new FileServer();
    /**
     * The cache controller comes from the same session as the screen's app, so what cache stores
     * is what the viewer reads.
     */
    private final CacheApi cache = screen.app.session.getCacheController();

    public DraraTixVastViewControllerTest() throws Exception {
        // Free space is set in the constructor, before cache writes its 3000-byte file.
        freeSpace(100_000);
    }

    @After
    public void tearDown() {
        files.close();
        screen.close();
    }

    /** Caches a video for the ad, as the preload does, and shows the ad; returns the file. */
    private String cache(String adId) throws Exception {
        // The content is 3000 zero bytes, so playback relies on playable being called on the path
        // the cache will write to.
        String url = files.put("/" + adId + ".mp4", new byte[3000]);
        playable(cachedPath(screen.app, url));
        // Coroutines.run passes the continuation c to the suspend call and waits for it, so the
        // video job has finished before the entity is read.
        Coroutines.run((s, c) -> cache.startVideoCacheJob(url, adId, c));
        AdCacheEntity ad = cache.getAdCacheEntity(adId);
        // Setting media_asset_url to the served URL ties the ad entity to the video just cached.
        ad.updateFromJson("{\"media_asset_url\": \"" + url + "\"}");
        Coroutines.run((s, c) -> cache.putAd(adId, ad, c));
        return cachedPath(screen.app, url);
    }

    private DraraTixVastViewController show(String adId) {
        // The offer holds only id and type, so the video must be found through the cache entry
        // stored under the same id.
        screen.presentation.showVastOffer("{\"id\": \"" + adId + "\", \"type\": \"vast\"}", 30, "{}", "om-data");
        return screen.start();
    }

    private static ShadowVideoView awaitVideo(DraraTixVastViewController controller) {
        ShadowVideoView video = shadowOf(controller.videoView());
        // The video path is set some time after start, so awaitVideo polls until it is no longer
        // null.
        CoreScript.await(() -> video.getVideoPath() != null);
        return video;
    }

    @Test
    public void playsTheCachedVideoPausesOnATapOrLostFocusAndRewardsItsEnd() throws Exception {
        // The script starts Open Measurement, whose session follows the playback.
        DraraTixController2 session = screen.app.session;
        // The server answers /omsdk.js so that initializeOMSDK can fetch it. The wait below lasts
        // until the loaded script text is not empty.
        screen.server.answer("/omsdk.js", 200, "var omsdk = 1;");
        screen.script.initListener().initializeOMSDK(screen.server.url() + "/omsdk.js", "DraraTix", "1.0");
        CoreScript.await(() -> session.getOmSdk() != null && !session.getOmSdk().getOmSdkJs().isEmpty());
        String path = cache("v1");
        DraraTixVastViewController controller = show("v1");
        ShadowVideoView video = awaitVideo(controller);
        assertEquals(path, video.getVideoPath());
        VideoView view = controller.videoView();

        // A 20000 ms duration is reported in the start event as 20 seconds, which puts the
        // quartiles at 5, 10 and 15 s.
        video.setDuration(20000);
        video.getOnPreparedListener().onPrepared(null);
        assertTrue(controller.videoPrepared);
        assertTrue(view.isPlaying());
        // The first registered session's publisher collects the measurement messages. The list is
        // held by reference and checked once playback ends.
        List<String> measured = AdSessionRegistry.instance.adSessions.iterator().next().statePublisher.messages;
        // 6 s passes the 5 s first quartile. The two taps then pause and resume, 11 s passes the
        // 10 s midpoint and 16 s passes the 15 s third quartile.
        playTo(view, 6000);
        view.performClick();
        assertFalse(view.isPlaying());
        view.performClick();
        assertTrue(view.isPlaying());
        playTo(view, 11000);
        playTo(view, 16000);
        AudioManager audio = (AudioManager) screen.app.getSystemService(Context.AUDIO_SERVICE);
        // Losing audio focus pauses the player, which gives the second pause event.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(view.isPlaying());

        video.getOnCompletionListener().onCompletion(null);
        screen.script.evaluated("HYPRPresentationController.adRewarded();");
        // subList starts at index 2, so the two messages sent before the impression are left out
        // of the comparison.
        assertEquals(Arrays.asList("impression", "start {\"duration\":20,\"mediaPlayerVolume\":1}", "firstQuartile",
                "pause", "resume", "midpoint", "thirdQuartile", "pause", "complete"), measured.subList(2, measured.size()));
        // After completion the web area is visible.
        assertEquals(View.VISIBLE, controller.webArea().getVisibility());
        // A tap after the end does not play it again.
        view.performClick();
        assertFalse(view.isPlaying());

        controller.getCloseButton().performClick();
        screen.script.evaluated("HYPRPresentationController.adDismissed(true);");
        assertTrue(screen.activity.isFinishing());
    }

    /** Moves the playback to ms and lets a second pass, in which the progress is reported. */
    private static void playTo(VideoView view, int ms) {
        view.seekTo(ms);
        OfferScreen.idleFor(1000);
    }

    @Test
    public void aVideoThatFailsIsDroppedFromTheCacheReportedAndTheAdCloses() throws Exception {
        String path = cache("v2");
        DraraTixVastViewController controller = show("v2");
        // The failure is delivered through the video view's own error listener, together with a
        // real MediaPlayer.
        awaitVideo(controller).getOnErrorListener().onError(new MediaPlayer(), 1, 0);
        screen.script.evaluated("HYPRPresentationController.adDismissed(false);");
        // The cached file is removed some time later, so await polls until it is gone; the asset
        // is then no longer marked complete.
        CoreScript.await(() -> !new File(path).exists());
        assertFalse(cache.findAssetByAdId("v2").getCacheComplete());
        awaitReport("There was an error trying to play the video for ad id: v2");

        // An ad whose video is not in the cache is reported and closes as well.
        show("v3");
        awaitReport("No cached video for ad id: v3");
        screen.script.evaluated("HYPRPresentationController.adDismissed(false);");
        assertTrue(screen.activity.isFinishing());
    }

    /**
     * Takes the server's requests in order, skipping any not sent to /client_errors, and blocks
     * until the next one arrives. The first error report found must carry the VAST player error
     * type and the given message.
     */
    private void awaitReport(String message) throws InterruptedException {
        String report;
        do {
            report = screen.server.next();
        } while (!report.contains("/client_errors"));
        assertTrue(report, report.contains("HYPRErrorTypeVastPlayerError") && report.contains(message));
    }
}
