/*
 * A contract for running a ReadyCallback after a delay and for cancelling it.
 */
package com.bytedance.android.hyprmxcontrol;

public interface DelayedTaskScheduler {
    void schedule(long delay, ReadyCallback callback);

    void cancel();
}
