// Stand-in for SafeDK's video bridge: each hook only makes the player call it wraps.
package com.safedk.android.internal.partials;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

public class ChartboostVideoBridge {
    public static void VideoViewSetVideoUri(VideoView videoView, Uri uri) {
        videoView.setVideoURI(uri);
    }

    public static void VideoViewPlay(VideoView videoView) {
        videoView.start();
    }

    public static void MediaPlayerStart(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }
}
