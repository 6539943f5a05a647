/*
 * A shared singleton whose start takes a context and returns at once, so repeated calls change
 * nothing.
 */
package com.bytedance.android.measurement;

import android.content.Context;

/**
 * The start of the measurement's session tracking; it has nothing to track here.
 */
public final class SessionTracker {
    public static final SessionTracker instance = new SessionTracker();

    public void start(Context context) {
    }
}
