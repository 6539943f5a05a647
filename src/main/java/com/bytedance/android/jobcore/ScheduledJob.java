/*
 * An immutable value: every field is set once in the constructor and read through getters, and
 * isRepeating and toString derive from those fields.
 */
package com.bytedance.android.jobcore;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A job as the schedulers see it: its id, extras and network need, and for a repeating job its
 * interval and the flex window at the end of it. An interval of 0 means a job that runs once.
 */
public final class ScheduledJob {
    private final int id;
    @Nullable
    private final Bundle extras;
    private final long intervalMs;
    private final long flexMs;
    @NonNull
    private final NetworkType networkType;

    /**
     * Nothing is checked; every value is stored as given.
     */
    public ScheduledJob(int id, @Nullable Bundle extras, long intervalMs, long flexMs, @NonNull NetworkType networkType) {
        this.id = id;
        this.extras = extras;
        this.intervalMs = intervalMs;
        this.flexMs = flexMs;
        this.networkType = networkType;
    }

    public int getId() {
        return id;
    }

    @Nullable
    public Bundle getExtras() {
        return extras;
    }

    public long getIntervalMs() {
        return intervalMs;
    }

    public long getFlexMs() {
        return flexMs;
    }

    @NonNull
    public NetworkType getNetworkType() {
        return networkType;
    }

    public boolean isRepeating() {
        // A negative interval also counts as a one-off job; only values above 0 repeat.
        return intervalMs > 0;
    }

    @NonNull
    @Override
    public String toString() {
        // Shows only the id and whether the job repeats, for example job{id=7, repeating=false}
        // for an interval of 0.
        return "job{id=" + id + ", repeating=" + isRepeating() + "}";
    }

    /**
     * In JobProxyApi21, ANY maps to no network requirement, while CONNECTED asks for any network.
     */
    public enum NetworkType {
        ANY,
        CONNECTED,
        UNMETERED,
        NOT_ROAMING
    }
}
