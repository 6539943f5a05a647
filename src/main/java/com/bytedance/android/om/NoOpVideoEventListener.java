/*
 * Implements every playback notification as an empty method, so a player can send the same calls
 * whether or not a measurement session exists, with no null checks; it keeps no state, so one
 * instance can serve any number of ads.
 */
package com.bytedance.android.om;

/**
 * The listener of a video ad that has no Open Measurement session: it drops every event.
 */
public final class NoOpVideoEventListener implements VideoEventListener {
    @Override
    public void notifyAdClosed() {
    }

    @Override
    public void notifyAdLoaded() {
    }

    @Override
    public void notifyAdUserInteraction() {
    }

    @Override
    public void notifyBufferFinish() {
    }

    @Override
    public void notifyBufferStart() {
    }

    @Override
    public void notifyComplete() {
    }

    @Override
    public void notifyFirstQuartile() {
    }

    @Override
    public void notifyMidpoint() {
    }

    @Override
    public void notifyPause() {
    }

    /**
     * The progress value is ignored, so any number is accepted.
     */
    @Override
    public void notifyProgress(long progress) {
    }

    @Override
    public void notifyResume() {
    }

    @Override
    public void notifySkipped() {
    }

    @Override
    public void notifyStart() {
    }

    @Override
    public void notifyThirdQuartile() {
    }

    @Override
    public void notifyVolumeChange() {
    }
}
