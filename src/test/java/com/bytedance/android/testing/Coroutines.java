/*
 * Lets Java tests call Kotlin suspend functions by passing a lambda over scope and continuation as
 * the coroutine block. start fires the block without waiting and returns a Deferred. run blocks
 * until the block finishes. idleMain drains the Robolectric main looper, which is where posted
 * continuations run.
 */
package com.bytedance.android.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/** Calls suspend functions from Java tests. */
public final class Coroutines {
    private Coroutines() {
    }

    /** Starts block at once on this thread; work it posts to the main looper runs on idleMain(). */
    public static <T> Deferred<T> start(Function2<? super CoroutineScope, ? super Continuation<? super T>, ?> block) {
        // Unconfined runs the block on the calling thread up to its first suspension; GlobalScope
        // ties it to no test-owned job.
        return BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getUnconfined(), CoroutineStart.DEFAULT, block);
    }

    /** Runs block to its end; only for code that does not wait for the main looper. */
    public static <T> T run(Function2<? super CoroutineScope, ? super Continuation<? super T>, ?> block)
            throws InterruptedException {
        // runBlocking holds this thread, and in these tests this same thread idles the main
        // looper, so a block waiting on main-looper work would never finish.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    public static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
