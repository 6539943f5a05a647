/*
 * Each method reports one playback milestone or state change; notifyProgress is the only one that
 * carries a value, and NoOpVideoEventListener is the implementation that drops them all.
 */
package com.bytedance.android.om;

/**
 * Receives the playback milestones of a video ad for Open Measurement.
 */
public interface VideoEventListener {
    void notifyAdClosed();

    void notifyAdLoaded();

    void notifyAdUserInteraction();

    void notifyBufferFinish();

    void notifyBufferStart();

    void notifyComplete();

    void notifyFirstQuartile();

    void notifyMidpoint();

    void notifyPause();

    void notifyProgress(long progress);

    void notifyResume();

    void notifySkipped();

    void notifyStart();

    void notifyThirdQuartile();

    void notifyVolumeChange();
}
