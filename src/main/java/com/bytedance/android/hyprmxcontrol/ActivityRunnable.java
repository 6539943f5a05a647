package com.bytedance.android.hyprmxcontrol;

public final class ActivityRunnable implements Runnable {
    public final PendingCallback callback;

    public ActivityRunnable(PendingCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Runs a.b.a.a.a.g0.NXc on the callback's owner when executed.
        a.b.a.a.a.g0.NXc(this.callback.owner);
    }
}
