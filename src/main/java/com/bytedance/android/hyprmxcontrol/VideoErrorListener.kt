/*
 * Handles a media player error on a VAST view controller. It logs the error, tells the video
 * listener the ad closed, and reports a client error with the ad id. It then stops progress
 * tracking and launches coroutines that clear the cached media asset and then stop the video and
 * close.
 */
package com.bytedance.android.hyprmxcontrol

import android.media.MediaPlayer
import com.bytedance.android.common.ClientErrorType
import com.draratix.android.sdk.activity.DraraTixVastViewController
import com.draratix.android.sdk.analytics.AdClosedAction
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.launch

class VideoErrorListener(
    private val controller: DraraTixVastViewController,
) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        DraraTixLog.e("There was an error trying to play the video.")
        controller.videoEventListener.notifyAdClosed()

        // This is launched in the controller's scope, so onError returns without waiting for the
        // cache cleanup.
        controller.launch {
            controller.assetCache.setAssetIncomplete(
                controller.adCacheEntity.mediaAssetURL!!,
            )
            controller.assetCache.removeAssetFromDisk(
                controller.adCacheEntity.mediaAssetURL!!,
            )
        }

        controller.clientErrorController.sendClientError(
            ClientErrorType.HYPRErrorTypeVastPlayerError,
            StringBuilder()
                .append("There was an error trying to play the video for ad id: ")
                .append(controller.adId)
                .toString(),
            3,
        )
        controller.stopProgressTracking()
        controller.launch {
            controller.stopVideo(
                true,
            )
            controller.close(
                AdClosedAction.UNKNOWN,
            )
        }
        // Returning true marks the error as handled, so MediaPlayer does not call its
        // OnCompletionListener.
        return true
    }
}
