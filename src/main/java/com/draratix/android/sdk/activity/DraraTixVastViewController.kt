/*
 * Plays a cached VAST video full screen beneath a WebView that loads at once and is revealed as
 * the end card when playback ends. onCreate builds both views, posts to the catalog frame URL and,
 * in a coroutine, looks up the cached file. The player's listener objects then call back into
 * onVideoPrepared, onVideoEnded, pauseVideo and playVideo. Preparation may start a measurement
 * session, and it always starts a once-a-second progress loop whose quartiles reach the session
 * through videoEventListener. stopVideo(true), run from onDestroy, ends the loop, the playback,
 * the audio focus and the session.
 */
package com.draratix.android.sdk.activity

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.VideoView
import com.bytedance.android.common.ClientErrorType
import com.bytedance.android.hyprmxcontrol.AudioFocusListener
import com.bytedance.android.hyprmxcontrol.ThankYouUrlSuspendLambda
import com.bytedance.android.hyprmxcontrol.VastWebViewClient
import com.bytedance.android.hyprmxcontrol.VideoClickListener
import com.bytedance.android.hyprmxcontrol.VideoCompletionListener
import com.bytedance.android.hyprmxcontrol.VideoErrorListener
import com.bytedance.android.hyprmxcontrol.VideoOrientationSwitchMap
import com.bytedance.android.hyprmxcontrol.VideoPreparedListener
import com.bytedance.android.hyprmxcontrol.ViewControllerModuleDelegate
import com.bytedance.android.om.NoOpVideoEventListener
import com.bytedance.android.om.SessionHost
import com.bytedance.android.om.VideoEventListener
import com.bytedance.android.preload.CacheApi
import com.bytedance.android.preload.CacheController
import com.bytedance.android.preload.retrieveAssetFilePath
import com.bytedance.android.tracking.ProgressTracker
import com.bytedance.android.vast.VastAd
import com.draratix.android.sdk.analytics.AdClosedAction
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.api.data.AdCacheEntity
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * A VAST video ad: the ad's video, cached beforehand, plays full screen; a tap pauses or plays it
 * and losing the audio focus pauses it. Once it has played to its end the ad is complete and the
 * offer page shows over it as the end card. A video that cannot be played closes the ad.
 */
class DraraTixVastViewController(
    activity: Activity,
    module: ViewControllerModuleDelegate
) : DraraTixBaseViewController(activity, module) {

    /** The ad's id. */
    @JvmField
    val adId: String = module.ad.id

    /** The cache that holds the video. */
    @JvmField
    val assetCache: CacheApi = module.cacheController

    /** The ad's cache entry, which names its video. */
    @JvmField
    val adCacheEntity: AdCacheEntity = assetCache.getAdCacheEntity(adId)

    @JvmField
    val clientErrorController: ClientErrorControllerIf = module.clientErrorController

    /** True once the video has played to its end. */
    @JvmField
    var videoCompleted = false

    /** True once the video has been prepared. */
    @JvmField
    var videoPrepared = false

    /** The measurement's video events; they go nowhere until the video is prepared. */
    @JvmField
    var videoEventListener: VideoEventListener = NoOpVideoEventListener()

    /**
     * Both views are set in onCreate; onPause, onDestroy and the player methods use them, so none
     * may run before onCreate.
     */
    private lateinit var videoView: VideoView
    private lateinit var webArea: WebView
    /**
     * Non-null from onVideoPrepared, when a measurement controller exists, until stopVideo(true)
     * clears it.
     */
    private var sessionHost: SessionHost? = null
    private var progressJob: Job? = null
    /**
     * Set by onWebAreaFailed; onVideoEnded reads it to pick between showing webArea and running
     * the thank-you lambda.
     */
    private var webFailed = false
    /**
     * Set by pauseVideo so that playVideo reports a resume only after a real pause, not on the
     * first start.
     */
    private var paused = false
    /**
     * One instance for the life of the controller, so abandonAudioFocus in stopVideo releases the
     * same registration that requestAudioFocus made.
     */
    private val audioFocusListener = AudioFocusListener(this)
    private val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    override val orientationSwitchMap: IntArray
        get() = VideoOrientationSwitchMap.ORIENTATION

    override fun onCreate() {
        super.onCreate()
        videoView = VideoView(activity).apply {
            setOnPreparedListener(VideoPreparedListener(this@DraraTixVastViewController, this))
            setOnCompletionListener(VideoCompletionListener(this@DraraTixVastViewController))
            setOnErrorListener(VideoErrorListener(this@DraraTixVastViewController))
            setOnClickListener(VideoClickListener(this@DraraTixVastViewController, this))
        }
        // Index 0 puts the video beneath whatever rootLayout already holds; the web view then goes
        // at index 1, just above the video.
        rootLayout.addView(videoView, 0, RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        })
        // The page loads now but stays GONE until onVideoEnded shows it, so the end card is ready
        // when the video stops.
        webArea = WebView(activity).apply {
            webViewClient = VastWebViewClient(this@DraraTixVastViewController)
            visibility = View.GONE
        }
        rootLayout.addView(webArea, 1, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The parameters go as the POST body, encoded by toByteArray's default UTF-8.
        webArea.postUrl(module.ad.catalogFrameUrl, module.catalogFrameParams.toByteArray())
        launch {
            // The cast needs the module's cache to be a CacheController; any other CacheApi throws
            // ClassCastException here.
            val path = (assetCache as CacheController).retrieveAssetFilePath(adId, activity)
            if (path != null) {
                // setVideoPath starts preparation, which ends in the prepared listener set above.
                videoView.setVideoPath(path)
            } else {
                // Severity 3 sits mid-scale on the 1-to-5 range; the ad then closes with UNKNOWN.
                clientErrorController.sendClientError(ClientErrorType.HYPRErrorTypeVastPlayerError, "No cached video for ad id: $adId", 3)
                close(AdClosedAction.UNKNOWN)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Only a playing video is paused, so a stopped or ended video is not reported as paused.
        if (videoView.isPlaying) {
            pauseVideo()
        }
    }

    override fun onDestroy() {
        // The release runs before the base teardown: tracking, playback, audio focus and the
        // session all end here.
        stopVideo(true)
        super.onDestroy()
    }

    fun videoView(): VideoView = videoView

    /** The offer page over the video. */
    fun webArea(): View = webArea

    /** The offer page failed: with no end card to show, the ad closes once the video is done. */
    fun onWebAreaFailed() {
        webFailed = true
        if (videoCompleted) {
            launch { ThankYouUrlSuspendLambda(this@DraraTixVastViewController)() }
        }
    }

    /** Pauses for the audio focus loss. */
    fun onAudioFocusLost() = pauseVideo()

    /** Pauses the video. */
    fun pauseVideo() {
        videoView.pause()
        paused = true
        videoEventListener.notifyPause()
        module.videoTrackingDelegate.onPause()
    }

    /** Plays the video, with the audio focus. */
    fun playVideo() {
        // The request result is ignored, so the video starts whether or not focus is granted.
        @Suppress("DEPRECATION")
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        videoView.start()
        if (paused) {
            paused = false
            videoEventListener.notifyResume()
        }
    }

    /** The video ended; played to its end, the ad is complete and rewarded. The end card shows. */
    fun onVideoEnded(playedToEnd: Boolean) {
        stopProgressTracking()
        // completed comes from the base controller; an early end leaves the ad incomplete and
        // unrewarded.
        completed = playedToEnd
        if (playedToEnd) {
            videoEventListener.notifyComplete()
            module.videoTrackingDelegate.onComplete()
            module.activityResultListener.onAdRewarded()
        }
        // The close button appears whether or not the video played to its end.
        closeButton.visibility = View.VISIBLE
        // With the page failed, the thank-you lambda runs instead of revealing webArea.
        if (webFailed) {
            launch { ThankYouUrlSuspendLambda(this@DraraTixVastViewController)() }
        } else {
            webArea.visibility = View.VISIBLE
        }
    }

    /** Stops following the playback. */
    fun stopProgressTracking() {
        progressJob?.cancel()
        progressJob = null
    }

    /**
     * The video is prepared: its measurement starts (with the ad's custom reference data, when an
     * Open Measurement controller is set) and the playback is followed each second.
     */
    fun onVideoPrepared() {
        // With no measurement controller omSdk is null, the chain stops, and videoEventListener
        // stays the no-op.
        sessionHost = module.omSdk?.createSessionHost(VastAd(emptyList(), false, 0f), module.omCustomData ?: "")?.also {
            it.startSession(videoView)
            // duration is in milliseconds, so a 30000 ms video is passed as 30.0 seconds.
            videoEventListener = it.createVideoEventListener(videoView.duration / 1000f, 1f)
            (module.videoTrackingDelegate as? ProgressTracker)?.addTracker(QuartileListener())
        }
        // The loop passes duration and position in milliseconds, say 30000 and 7500, right away
        // and then each second until the job is cancelled.
        progressJob = launch {
            while (isActive) {
                (module.videoTrackingDelegate as? ProgressTracker)?.trackProgress(videoView.duration.toLong(), videoView.currentPosition.toLong())
                delay(1000)
            }
        }
    }

    /**
     * Passes the quartiles that the ad's progress tracker works out on to the measurement; start,
     * pause, resume and completion reach it from the player's own listeners.
     */
    private inner class QuartileListener : com.bytedance.android.tracking.VideoEventListener {
        /**
         * The inner class reads the outer field at call time, so quartiles reach the session's
         * listener once onVideoPrepared has swapped it in.
         */
        override fun onFirstQuartile() = videoEventListener.notifyFirstQuartile()
        override fun onMidpoint() = videoEventListener.notifyMidpoint()
        override fun onThirdQuartile() = videoEventListener.notifyThirdQuartile()
        override fun onStart() {}
        override fun onComplete() {}
        override fun onLoop() {}
        override fun onReplay() {}
        override fun onEnd() {}
        override fun onPause() {}
        override fun onSkip() {}
        override fun onClose() {}
        override fun onExpand() {}
        override fun onDismiss() {}
        override fun onMute() {}
        override fun onVolumeChanged(volume: Float) {}
        override fun onSecond(durationInSeconds: Long) {}
    }

    /** Stops the playback; [release] also gives up the audio focus and ends the measurement. */
    fun stopVideo(release: Boolean) {
        stopProgressTracking()
        videoView.stopPlayback()
        // false keeps audio focus and the session; true ends both and clears sessionHost, so the
        // session is ended at most once.
        if (release) {
            @Suppress("DEPRECATION")
            audioManager.abandonAudioFocus(audioFocusListener)
            sessionHost?.endSession()
            sessionHost = null
        }
    }
}
