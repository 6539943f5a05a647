/*
 * Turns playback position updates into one-time milestone events and forwards them, with other
 * player events, to each registered listener. trackProgress derives start, quartile, midpoint and
 * per-second events from duration and position. Most other callbacks relay directly and use a
 * boolean flag so the event is forwarded at most once per instance. This object's own start,
 * quartile, midpoint, second and volume callbacks do nothing, so milestones reach listeners only
 * through trackProgress and volume changes are not forwarded.
 */
package com.bytedance.android.tracking;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Class which is responsible for dispatching video events to trackers.
 */
public final class ProgressTracker implements ProgressListener {

    /**
     * Listeners are notified in the order they were added; one added twice is notified twice.
     */
    public final List<VideoEventListener> trackers = new ArrayList<>();
    /**
     * Whole seconds already reported to listeners; this set only grows.
     */
    public final Set<Long> trackedSeconds = new HashSet<>();
    public boolean started;
    public boolean firstQuartileReached;
    public boolean midpointReached;
    public boolean thirdQuartileReached;
    public boolean dismissed;
    public boolean completed;
    /**
     * Never reset, so only the first pause is forwarded for the tracker's lifetime.
     */
    public boolean paused;
    /**
     * Shared by onSkip and onClose, so only whichever of the two arrives first is forwarded.
     */
    public boolean closed;
    /**
     * Guards onExpand only.
     */
    public boolean resumed;
    public boolean muted;

    public void addTracker(VideoEventListener tracker) {
        Intrinsics.checkNotNullParameter(tracker, "tracker");
        trackers.add(tracker);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFirstQuartile() {
    }

    @Override
    public void onLoop() {
        // Loop, replay and end have no guard, so every call is forwarded.
        for (VideoEventListener tracker : trackers) {
            tracker.onLoop();
        }
    }

    @Override
    public void onReplay() {
        for (VideoEventListener tracker : trackers) {
            tracker.onReplay();
        }
    }

    @Override
    public void onComplete() {
        if (!completed) {
            completed = true;
            for (VideoEventListener tracker : trackers) {
                tracker.onComplete();
            }
        }
    }

    @Override
    public void onEnd() {
        for (VideoEventListener tracker : trackers) {
            tracker.onEnd();
        }
    }

    @Override
    public void onPause() {
        if (!paused) {
            paused = true;
            for (VideoEventListener tracker : trackers) {
                tracker.onPause();
            }
        }
    }

    @Override
    public void onSkip() {
        // Setting closed here also drops a later onClose, and onClose likewise drops a later
        // onSkip.
        if (!closed) {
            closed = true;
            for (VideoEventListener tracker : trackers) {
                tracker.onSkip();
            }
        }
    }

    @Override
    public void onClose() {
        if (!closed) {
            closed = true;
            for (VideoEventListener tracker : trackers) {
                tracker.onClose();
            }
        }
    }

    @Override
    public void onExpand() {
        if (!resumed) {
            resumed = true;
            for (VideoEventListener tracker : trackers) {
                tracker.onExpand();
            }
        }
    }

    @Override
    public void onDismiss() {
        if (!dismissed) {
            dismissed = true;
            for (VideoEventListener tracker : trackers) {
                tracker.onDismiss();
            }
        }
    }

    @Override
    public void onMidpoint() {
    }

    @Override
    public void onMute() {
        if (!muted) {
            muted = true;
            for (VideoEventListener tracker : trackers) {
                tracker.onMute();
            }
        }
    }

    @Override
    public void onThirdQuartile() {
    }

    @Override
    public void onVolumeChanged(float v) {
    }

    /**
     * A duration of zero or less is ignored entirely, which also avoids dividing by zero. For
     * duration 10000 and position 2600, progress is 0.26: the first call fires onStart, then
     * onFirstQuartile, then onSecond(2).
     */
    public void trackProgress(long duration, long position) {
        if (duration > 0L) {
            // Integer division truncates, so position 2600 becomes second 2.
            long seconds = position / 1000;
            // The cast makes this a floating-point division; without it, every position short of
            // the full duration would give 0.
            float progress = position / (float) duration;
            // Fires on the first call with a positive duration, even when the position is 0.
            if (!started) {
                started = true;
                for (VideoEventListener tracker : trackers) {
                    tracker.onStart();
                }
            }
            // The thresholds are strict, so a progress of exactly 0.25 does not fire. The checks
            // are independent, so a jump from 0.1 to 0.8 fires the first quartile, midpoint and
            // third quartile in one call, in that order.
            if (!firstQuartileReached && progress > 0.25f) {
                firstQuartileReached = true;
                for (VideoEventListener tracker : trackers) {
                    tracker.onFirstQuartile();
                }
            }
            if (!midpointReached && progress > 0.5f) {
                midpointReached = true;
                for (VideoEventListener tracker : trackers) {
                    tracker.onMidpoint();
                }
            }
            if (!thirdQuartileReached && progress > 0.75f) {
                thirdQuartileReached = true;
                for (VideoEventListener tracker : trackers) {
                    tracker.onThirdQuartile();
                }
            }
            // Each whole second of playback is reported only once
            if (!trackedSeconds.contains(seconds)) {
                trackedSeconds.add(seconds);
                for (VideoEventListener tracker : trackers) {
                    tracker.onSecond(seconds);
                }
            }
        }
    }

    @Override
    public void onSecond(long durationInSeconds) {
    }
}
