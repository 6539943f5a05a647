/*
 * Activity that plays the video whose URL comes in the intent extra. It builds a fragment factory
 * from that URL and adds one video player fragment to the layout container. Pause and resume are
 * reported to the ad progress tracker reached through ModuleReferences.sharedMarker, and those
 * reports run on the main-scope coroutine. The first resume is skipped, so INPROGRESS is only sent
 * when the activity returns from the background. Each touch event goes to DetectTouchUtils before
 * normal dispatch.
 */
package com.draratix.android.sdk.videoplayer

import android.os.Bundle
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import app.video.player.VideoPlayerFragment
import app.video.player.VideoPlayerFragmentFactory
import com.bytedance.android.hyprmxcontrol.ModuleReferences
import com.bytedance.android.hyprmxcontrol.ViewControllerModuleDelegate
import com.draratix.android.R
import com.draratix.android.sdk.analytics.AdProgressState
import com.draratix.android.sdk.utility.DraraTixLog
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Implementation of the android activity that creates and uses the [VideoPlayerFragment] as its
 * content view to play the video
 */
class DraraTixVideoPlayerActivity: FragmentActivity(), CoroutineScope {
    private val coroutineScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * Set false by the first onResume, which follows onCreate and is the initial showing, not a
     * return from background.
     */
    var isFirstResume = true

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()

        // A pause that ends the activity is not reported as BACKGROUNDED.
        if (isFinishing) {
            return
        }
        // Does nothing when sharedMarker or any link down to the tracker is null.
        launch {
            (ModuleReferences.sharedMarker as ViewControllerModuleDelegate?)?.baseViewController
                ?.adProgressTracker
                ?.updateAdProgressState(AdProgressState.BACKGROUNDED)
        }
    }

    override fun onResume() {
        super.onResume()

        if (isFirstResume) {
            isFirstResume = false
            return
        }

        // Runs only on resumes after the first, pairing with the BACKGROUNDED report sent from
        // onPause.
        launch {
            (ModuleReferences.sharedMarker as ViewControllerModuleDelegate?)?.baseViewController
                ?.adProgressTracker
                ?.updateAdProgressState(AdProgressState.INPROGRESS)
        }
    }
    
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch("com.draratix", ev);
        return super.dispatchTouchEvent(ev);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.d("DraraTix|SafeDK: Execution> Lcom/draratix/android/sdk/videoplayer/DraraTixVideoPlayerActivity;->onCreate(Landroid/os/Bundle;)V")
        // Without a URL the activity still calls super.onCreate before finish, because Android
        // requires it even when the activity closes at once.
        val videoUrl = intent.getStringExtra("com.draratix.android.VIDEO_URL") ?: run {
            DraraTixLog.d("URL argument was not passed to DraraTixVideoPlayerActivity")
            super.onCreate(savedInstanceState)
            finish()
            return
        }

        // Must be set before super.onCreate, because that call restores saved fragments and uses
        // this factory to rebuild them with the URL.
        supportFragmentManager.fragmentFactory = VideoPlayerFragmentFactory(videoUrl)

        super.onCreate(savedInstanceState)
        // A recreated activity finishes, but the code below still runs in this call.
        if (savedInstanceState != null) {
            finish()
        }
        setContentView(R.layout.draratix_video_layout)
        // The tag lookup stops a second player fragment from being added when one was restored.
        if (supportFragmentManager.findFragmentByTag(
                VideoPlayerFragment::class.java.simpleName
            ) as VideoPlayerFragment? == null
        ) {
            // Creating the fragment through the factory passes videoUrl into it, which a plain
            // constructor call would not.
            val fragment = supportFragmentManager.fragmentFactory
                .instantiate(
                    VideoPlayerFragment::class.java.classLoader!!,
                    VideoPlayerFragment::class.java.name
                )
            supportFragmentManager.beginTransaction().add(
                R.id.draratix_video_player_parent,
                fragment,
                VideoPlayerFragment::class.java.simpleName
            ).commit()
            fragment as VideoPlayerFragment
        }
    }
}
