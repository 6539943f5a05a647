package com.bytedance.android.video

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class CountdownTimer(private val presenter: VideoPlayerPresenterImpl) {

    // Updates the remaining playback time every 200 ms while the scope is active.
    suspend fun run(scope: CoroutineScope) {
        // Stops only once the scope is cancelled, checked once per tick.
        while (scope.isActive) {
            val countdownView = presenter.videoPlayerView.countdownView
            // Duration 30000 and position 12000 show 18000.
            countdownView?.updateCountdown(presenter.videoPlayerView.videoView.duration - presenter.videoPlayerView.videoView.currentPosition)
            delay(200)
        }
    }
}
