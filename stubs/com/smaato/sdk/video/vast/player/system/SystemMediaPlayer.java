// Stand-in for the Smaato SDK's system player: its completion step marks its own player done.
package com.smaato.sdk.video.vast.player.system;

import android.media.MediaPlayer;

public class SystemMediaPlayer {
    private final MediaPlayer mediaPlayer;
    private boolean completed;

    public SystemMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public static void a(SystemMediaPlayer player, MediaPlayer mediaPlayer) {
        if (player.mediaPlayer == mediaPlayer) {
            player.completed = true;
        }
    }

    public boolean isCompleted() {
        return completed;
    }
}
