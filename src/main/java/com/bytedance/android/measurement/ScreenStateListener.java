/*
 * Holds one shared lock flag that a broadcast receiver updates: register subscribes a receiver
 * bound to this listener to three screen broadcasts, and each broadcast ends in
 * onScreenStateChanged.
 */
package com.bytedance.android.measurement;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.screen.receiver.ScreenStateReceiver;

/**
 * Keeps whether the screen is locked, as ScreenStateReceiver reports it.
 */
public final class ScreenStateListener {
    public static final ScreenStateListener instance = new ScreenStateListener();

    public boolean screenLocked;

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Registered on the application context; each register call adds another receiver.
        context.getApplicationContext().registerReceiver(new ScreenStateReceiver(this), filter);
    }

    public void onScreenStateChanged(boolean locked) {
        this.screenLocked = locked;
    }
}
