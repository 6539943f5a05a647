/*
 * Drives CoroutineStartKt.startCoroutine with Java lambdas as suspend blocks and a hand-made
 * Continuation that records each result. The three starts show that the block runs at once with
 * the given receiver, that a COROUTINE_SUSPENDED return leaves the completion unresumed, and that
 * a thrown exception reaches the completion as a failure Result.
 */
package com.bytedance.android.coroutine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

import org.junit.Test;

public class CoroutineStartTest {
    /**
     * Results in the order the completion got them: a success appears as the plain value, a
     * failure as Kotlin's boxed failure, which ResultKt.throwOnFailure rethrows.
     */
    private final List<Object> completions = new ArrayList<>();
    private final Continuation<String> completion = new Continuation<String>() {
        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
            completions.add(result);
        }
    };

    private void start(Function2<String, Continuation<? super String>, Object> block) {
        // The receiver is always "core", so the first block yields "core started".
        CoroutineStartKt.startCoroutine(block, "core", completion);
    }

    @Test
    public void runsTheBlockAtOnceAndCompletesOnlyWhenItDidNotSuspend() {
        start((receiver, c) -> receiver + " started");
        assertEquals(List.of("core started"), completions);

        start((receiver, c) -> IntrinsicsKt.getCOROUTINE_SUSPENDED());
        // Still 1: the suspended start added nothing.
        assertEquals(1, completions.size());

        start((receiver, c) -> {
            throw new IllegalStateException("boom");
        });
        // The throw does not escape start; it arrives as the second completion.
        assertEquals(2, completions.size());
        try {
            ResultKt.throwOnFailure(completions.get(1));
            fail();
        } catch (IllegalStateException e) {
            assertEquals("boom", e.getMessage());
        }
    }
}
