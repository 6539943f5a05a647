/*
 * Drives a video player screen from a channel of playback states. When ready it loads the URL, a
 * click toggles the closeable layout, a pause records the position, and an error, completion or
 * close finishes the hosting activity. A separate job runs the countdown timer: startCountdown
 * stores it, and cancelJob or dismiss cancels it. All coroutines are launched in the supplied
 * scope's context.
 */
package com.bytedance.android.video

import android.app.Activity
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class VideoPlayerPresenterImpl(
    val videoPlayerView: VideoPlayerPresenter,
    private val videoURL: String,
    viewStateEvents: ReceiveChannel<PlaybackState>,
    private val scope: CoroutineScope,
) : PlaybackPresenter, CoroutineScope {
    private var job: Job? = null

    /**
     * Holds the last seek position reported by a Paused state, and stays 0 until one arrives.
     */
    var playbackPosition: Int = 0
        private set

    init {
        launch {
            viewStateEvents.consumeEach { playbackState ->
                when (playbackState) {
                    is PlaybackState.Ready -> videoPlayerView.setVideoUrl(videoURL)
                    is PlaybackState.Error -> dismiss()
                    is PlaybackState.Clicked -> {
                        val closeableLayout = videoPlayerView.closeableLayout
                        // Any visibility other than VISIBLE, including GONE, becomes VISIBLE; a
                        // null layout leaves nothing to change.
                        closeableLayout?.visibility = if (closeableLayout?.visibility == View.VISIBLE) {
                            View.INVISIBLE
                        } else {
                            View.VISIBLE
                        }
                    }

                    is PlaybackState.Paused -> playbackPosition = playbackState.seekPosition
                    is PlaybackState.Completed, is PlaybackState.CloseClicked -> dismiss()
                }
            }
        }
    }

    override fun dismiss() {
        job?.cancel()
        videoPlayerView.pausePlayback()
        (videoPlayerView.videoView.context as Activity).finish()
    }

    // Started on each resume; the job is cancelled on pause and on dismiss.
    fun startCountdown() {
        job = launch { CountdownTimer(this@VideoPlayerPresenterImpl).run(this) }
    }

    fun cancelJob() {
        job?.cancel()
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

}
