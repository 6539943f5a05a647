/*
 * Keeps the job from the last schedule call, so cancel can stop it before its callback runs.
 */
package com.bytedance.android.hyprmxcontrol

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs one callback after a delay in milliseconds, on the dispatcher of [scope].
 */
class DelayedTaskSchedulerImpl(private val scope: CoroutineScope) : DelayedTaskScheduler {
    private var job: Job? = null

    /**
     * Each call replaces the held job, so cancel afterwards reaches only this newest one.
     */
    override fun schedule(delay: Long, callback: ReadyCallback) {
        job = scope.launch {
            delay(delay)
            callback.onReady()
        }
    }

    /**
     * Does nothing before any schedule call or after the callback has already run.
     */
    override fun cancel() {
        job?.cancel()
    }
}
