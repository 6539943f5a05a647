/*
 * Fans each ViewabilityTracker call out to a fixed list of trackers, so a group can stand in for a
 * single tracker. Every call wraps the tracker action in a Consumer and hands it through
 * dispatchToTrackers to Threads.runOnUi, which subclasses also use for their own methods; the
 * final overrides keep that path fixed.
 */
package com.bytedance.android.viewability;

import android.view.View;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.analytics.ViewabilityTracker;
import com.smaato.sdk.core.util.Threads;
import com.smaato.sdk.core.util.collections.Iterables;
import com.smaato.sdk.core.util.collections.Lists;
import com.smaato.sdk.core.util.fi.Consumer;

import java.util.List;

/**
 * Abstract implementation of ViewabilityTracker that delegates calls to other trackers
 *
 * @param <T> type of tracker
 */
public abstract class TrackerGroup<T extends ViewabilityTracker> implements ViewabilityTracker {

    @NonNull
    public final List<T> trackers;

    public TrackerGroup(@NonNull List<T> trackers) {
        this.trackers = Lists.toImmutableList(trackers);
    }

    private void notifyTrackers(final Consumer<T> trackerConsumer) {
        Iterables.forEach(trackers, trackerConsumer);
    }

    public final void dispatchToTrackers(@NonNull final Consumer<T> consumer) {
        // The same consumer is applied to each tracker in turn, so one call reaches all of them
        // inside a single runnable.
        Threads.runOnUi(() -> notifyTrackers(consumer));
    }

    @Override
    public final void registerFriendlyObstruction(@NonNull View childView) {
        // The view is captured by the lambda and passed unchanged to each tracker.
        dispatchToTrackers(tracker -> tracker.registerFriendlyObstruction(childView));
    }

    @Override
    public final void removeFriendlyObstruction(@NonNull View childView) {
        dispatchToTrackers(tracker -> tracker.removeFriendlyObstruction(childView));
    }

    @Override
    public final void startTracking() {
        dispatchToTrackers(ViewabilityTracker::startTracking);
    }

    @Override
    public final void stopTracking() {
        dispatchToTrackers(ViewabilityTracker::stopTracking);
    }

    @Override
    public final void trackImpression() {
        dispatchToTrackers(ViewabilityTracker::trackImpression);
    }
}
