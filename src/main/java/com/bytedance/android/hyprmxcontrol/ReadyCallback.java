/*
 * A single-method callback that is passed to DelayedTaskScheduler.schedule and invoked through
 * onReady.
 */
package com.bytedance.android.hyprmxcontrol;

public interface ReadyCallback {
    void onReady();
}
