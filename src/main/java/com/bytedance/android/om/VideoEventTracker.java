/*
 * Forwards a video player's playback callbacks to the measurement media events of one session.
 * Each reporting method first calls `threadAssert.runningOnMainThread()`. Start and user
 * interaction then call `MediaEvents` methods directly. Quartiles, complete, pause, resume and
 * skipped instead check the session through the helper and publish a named event on the session's
 * state publisher. Failures are logged and swallowed, and the loaded, closed, buffering, progress
 * and volume callbacks do nothing.
 */
package com.bytedance.android.om;

import com.bytedance.android.hyprmxcontrol.OmSdkHelper;
import kotlin.jvm.internal.Intrinsics;
import com.bytedance.android.media.InteractionType;
import com.bytedance.android.media.MediaEvents;
import com.draratix.android.sdk.assert_.ThreadAssert;
import com.draratix.android.sdk.utility.DraraTixLog;

public final class VideoEventTracker implements VideoEventListener {
    public final ThreadAssert threadAssert;
    /**
     * Fixed at construction and sent only with the start event.
     */
    public final float duration;
    public final MediaEvents mediaEvents;
    /**
     * Sent only with the start event; nothing shown here changes it after construction.
     */
    public float volume;

    public VideoEventTracker(MediaEvents mediaEvents, float duration, float volume, ThreadAssert threadAssert) {
        Intrinsics.checkNotNullParameter(mediaEvents, "mediaEvents");
        Intrinsics.checkNotNullParameter(threadAssert, "assert");
        this.mediaEvents = mediaEvents;
        this.duration = duration;
        this.volume = volume;
        this.threadAssert = threadAssert;
    }

    @Override
    public void notifyAdClosed() {
    }

    @Override
    public void notifyAdLoaded() {
    }

    @Override
    public void notifyAdUserInteraction() {
        // The thread check runs before any event is sent, so every reporting callback here is
        // expected on the main thread.
        this.threadAssert.runningOnMainThread();
        try {
            // Every interaction is reported as a click; no other interaction type is sent.
            this.mediaEvents.adUserInteraction(InteractionType.CLICK);
        } catch (IllegalStateException e) {
            DraraTixLog.e(new StringBuilder("Error notifying video adUserInteraction with error msg - ")
                    .append(e.getLocalizedMessage()).toString());
        } catch (IllegalArgumentException e2) {
            DraraTixLog.e(new StringBuilder("Error notifying video adUserInteraction with error msg - ")
                    .append(e2.getLocalizedMessage()).toString());
        }
    }

    @Override
    public void notifyBufferFinish() {
    }

    @Override
    public void notifyBufferStart() {
    }

    @Override
    public void notifyComplete() {
        this.threadAssert.runningOnMainThread();
        try {
            // The session check comes before the publish, so when the helper raises
            // `IllegalStateException` no "complete" event is sent and only the message is logged.
            OmSdkHelper.Support.INSTANCE.assertSessionActive(this.mediaEvents.adSession);
            this.mediaEvents.adSession.statePublisher.publishMediaEvent("complete");
        } catch (IllegalStateException e) {
            DraraTixLog.e(new StringBuilder("Error notifying video complete with error msg - ")
                    .append(e.getLocalizedMessage()).toString());
        }
    }

    @Override
    public void notifyFirstQuartile() {
        this.threadAssert.runningOnMainThread();
        try {
            OmSdkHelper.Support.INSTANCE.assertSessionActive(this.mediaEvents.adSession);
            // The event name string is what the state publisher receives; "firstQuartile" is
            // spelled exactly as it is published.
            this.mediaEvents.adSession.statePublisher.publishMediaEvent("firstQuartile");
        } catch (IllegalStateException e) {
            DraraTixLog.e(new StringBuilder("Error notifying video firstQuartile with error msg - ")
                    .append(e.getLocalizedMessage()).toString());
        }
    }

    @Override
    public void notifyMidpoint() {
        this.threadAssert.runningOnMainThread();
        try {
            OmSdkHelper.Support.INSTANCE.assertSessionActive(this.mediaEvents.adSession);
            // Same pattern as the quartiles: check the session, then publish "midpoint"; only
            // `IllegalStateException` is caught.
            this.mediaEvents.adSession.statePublisher.publishMediaEvent("midpoint");
        } catch (IllegalStateException e) {
            DraraTixLog.e(new StringBuilder("Error notifying video midpoint with error msg - ")
                    .append(e.getLocalizedMessage()).toString());
        }
    }

    @Override
    public void notifyPause() {
        this.threadAssert.runningOnMainThread();
        try {
            OmSdkHelper.Support.INSTANCE.assertSessionActive(this.mediaEvents.adSession);
            // Pause and resume publish through the state publisher rather than `MediaEvents`
            // methods, with the same session check first.
            this.mediaEvents.adSession.statePublisher.publishMediaEvent("pause");
        } catch (IllegalStateException e) {
            DraraTixLog.e(new StringBuilder("Error notifying video pause with error msg - ")
                    .append(e.getLocalizedMessage()).toString());
        }
    }

    @Override
    public void notifyProgress(long progress) {
    }

    @Override
    public void notifyResume() {
        this.threadAssert.runningOnMainThread();
        try {
            OmSdkHelper.Support.INSTANCE.assertSessionActive(this.mediaEvents.adSession);
            this.mediaEvents.adSession.statePublisher.publishMediaEvent("resume");
        } catch (IllegalStateException e) {
            DraraTixLog.e(new StringBuilder("Error notifying video resume with error msg - ")
                    .append(e.getLocalizedMessage()).toString());
        }
    }

    @Override
    public void notifySkipped() {
        this.threadAssert.runningOnMainThread();
        try {
            OmSdkHelper.Support.INSTANCE.assertSessionActive(this.mediaEvents.adSession);
            // Skipped uses the same check-then-publish path, and a failed check drops the event
            // with a log line.
            this.mediaEvents.adSession.statePublisher.publishMediaEvent("skipped");
        } catch (IllegalStateException e) {
            DraraTixLog.e(new StringBuilder("Error notifying video skipped with error msg - ")
                    .append(e.getLocalizedMessage()).toString());
        }
    }

    @Override
    public void notifyStart() {
        this.threadAssert.runningOnMainThread();
        try {
            // Sends the values given to `createVideoEventListener`; a tracker built with duration
            // 30 and volume 1.0 calls start(30, 1.0).
            this.mediaEvents.start(this.duration, this.volume);
        } catch (IllegalArgumentException e) {
            DraraTixLog.e(new StringBuilder("Error notifying video start with error msg - ")
                    .append(e.getLocalizedMessage()).toString());
        } catch (IllegalStateException e2) {
            // Start catches both argument and state errors, unlike the published events, which
            // catch only state errors.
            DraraTixLog.e(new StringBuilder("Error notifying video start with error msg - ")
                    .append(e2.getLocalizedMessage()).toString());
        }
    }

    @Override
    public void notifyThirdQuartile() {
        this.threadAssert.runningOnMainThread();
        try {
            OmSdkHelper.Support.INSTANCE.assertSessionActive(this.mediaEvents.adSession);
            // "thirdQuartile" follows the same session check as the other quartiles.
            this.mediaEvents.adSession.statePublisher.publishMediaEvent("thirdQuartile");
        } catch (IllegalStateException e) {
            DraraTixLog.e(new StringBuilder("Error notifying video thirdQuartile with error msg - ")
                    .append(e.getLocalizedMessage()).toString());
        }
    }

    @Override
    public void notifyVolumeChange() {
    }
}
