/*
 * A separate listener from the measurement one: only onVolumeChanged and onSecond carry values,
 * and the rest mark playback events such as loop, replay and mute.
 */
package com.bytedance.android.tracking;

/**
 * Receives the playback events of a video ad.
 */
public interface VideoEventListener {
    void onStart();

    void onFirstQuartile();

    void onMidpoint();

    void onThirdQuartile();

    void onComplete();

    void onLoop();

    void onReplay();

    void onEnd();

    void onPause();

    void onSkip();

    void onClose();

    void onExpand();

    void onDismiss();

    void onMute();

    void onVolumeChanged(float volume);

    void onSecond(long durationInSeconds);
}
