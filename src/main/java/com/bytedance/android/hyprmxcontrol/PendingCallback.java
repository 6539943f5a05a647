package com.bytedance.android.hyprmxcontrol;

/**
 * The callback an ActivityRunnable runs for; this$0 is the object it was made for.
 */
public final class PendingCallback {
    public final Object this$0;

    public PendingCallback(Object owner) {
        this.this$0 = owner;
    }
}
