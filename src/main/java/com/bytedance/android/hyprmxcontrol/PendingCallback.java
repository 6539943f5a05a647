/*
 * Holds one final reference, fixed at construction and readable from any class.
 */
package com.bytedance.android.hyprmxcontrol;

/**
 * The callback an ActivityRunnable runs for; owner is the object it was made for.
 */
public final class PendingCallback {
    public final Object owner;

    public PendingCallback(Object owner) {
        this.owner = owner;
    }
}
