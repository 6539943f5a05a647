// These functions work on kotlinx.coroutines and kotlin.coroutines internals.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bytedance.android.coroutine

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.RECOVER_STACK_TRACES
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.recoverFromStackFrame
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

/**
 * Starts this coroutine with the given [receiver] and [completion] continuation directly in the
 * current thread. It runs until the coroutine suspends for the first time or completes; a result
 * or an exception is passed on to [completion].
 */
public fun <R, T> (suspend R.() -> T).startCoroutine(
    receiver: R,
    completion: Continuation<T>
) {
    // Reports the coroutine to the debug probes before any of its code runs. The continuation they
    // return (completion itself when none are installed) is the one the block gets and the one
    // resumed below.
    val actualCompletion = probeCoroutineCreated(completion)
    // A throw while installing the thread context or during the block's first run lands in the
    // catch below, so completion hears of it either way.
    val result = try {
        // The context is read from completion itself, not from the continuation the probes
        // returned.
        val context = completion.context
        // The completion context's thread-local elements are installed only for the synchronous
        // first run; the finally restores the caller's values even if the block throws.
        val oldValue = updateThreadContext(context, null)
        // A suspend R.() -> T is called as a function of receiver and continuation. It returns the
        // block's value, or COROUTINE_SUSPENDED when the block suspended.
        try {
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // An exception from the first synchronous run goes to completion, not to the caller;
        // returning here keeps completion from being resumed twice.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // COROUTINE_SUSPENDED means the block resumes completion itself later, so it must not be
    // resumed here as well.
    if (result !== COROUTINE_SUSPENDED) actualCompletion.resumeWith(Result.success(result as T))
}

/**
 * Runs [block] in the caller's thread with this coroutine as its continuation and returns its
 * result, or [COROUTINE_SUSPENDED] when the block suspended or the coroutine still waits for its
 * children. An exceptional completion is rethrown.
 */
internal fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturn(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    // This coroutine is the block's continuation. A block that suspends therefore finishes later
    // by resuming this coroutine, which then passes the result on to uCont.
    val r = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        // A thrown exception becomes an exceptional state so it goes through the same completion
        // path as a normal result.
        CompletedExceptionally(e)
    }
    // A suspended block passes COROUTINE_SUSPENDED straight up, so the caller suspends too and no
    // completion is attempted here.
    return if (r === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else {
        // The test below is on state, not r. A coroutine cancelled while the block ran ends
        // exceptionally even when the block returned a value.
        val state = makeCompletingOnce(r)
        // Children are still running, so the caller must suspend; the final result arrives later
        // through uCont.
        if (state === COMPLETING_WAITING_CHILDREN) COROUTINE_SUSPENDED else {
            if (state is CompletedExceptionally) {
                val cause = state.cause
                // uCont is the caller's continuation, used here only as the frame that stack-trace
                // recovery starts from.
                val continuation = uCont
                // Stack-trace recovery needs both the global flag and a continuation that exposes
                // stack frames; otherwise the cause is thrown unchanged.
                throw if (RECOVER_STACK_TRACES && continuation is CoroutineStackFrame) recoverFromStackFrame(cause, continuation) else cause
            }
            // A normal final state may be boxed by the job; unboxState yields the plain value, so
            // a block returning 42 gives 42.
            state.unboxState()
        }
    }
}

/**
 * Like [startUndispatchedOrReturn], but when this coroutine failed with a
 * [TimeoutCancellationException] of its own, the block's result is returned
 * (or the block's own exception rethrown) instead.
 */
internal fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturnIgnoreTimeout(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val r = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        // Here r keeps the caught exception as well, so the timeout branch can tell a block
        // failure from a timeout.
        CompletedExceptionally(e)
    }
    return if (r === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else {
        val state = makeCompletingOnce(r)
        if (state === COMPLETING_WAITING_CHILDREN) COROUTINE_SUSPENDED else {
            // Worked case: the block returns 5 after this coroutine's own timeout fired. The state
            // is then an exceptional timeout, and 5 is returned.
            if (state is CompletedExceptionally) {
                val cause = state.cause
                // Only a timeout raised for this very coroutine is ignored; a timeout from any
                // other coroutine is rethrown like other failures.
                if (cause is TimeoutCancellationException && cause.coroutine === this) {
                    // When the block itself threw, its own exception wins over the timeout.
                    if (r is CompletedExceptionally) {
                        val resultCause = r.cause
                        // The same recovery rule as in startUndispatchedOrReturn applies to the
                        // block's own exception.
                        val continuation = uCont
                        throw if (RECOVER_STACK_TRACES && continuation is CoroutineStackFrame) recoverFromStackFrame(resultCause, continuation) else resultCause
                    }
                    // This is the block's raw result, not the coroutine's unboxed state.
                    r
                } else {
                    // Failures other than this coroutine's own timeout are thrown the same way as
                    // in startUndispatchedOrReturn.
                    val continuation = uCont
                    throw if (RECOVER_STACK_TRACES && continuation is CoroutineStackFrame) recoverFromStackFrame(cause, continuation) else cause
                }
            } else state.unboxState()
        }
    }
}
