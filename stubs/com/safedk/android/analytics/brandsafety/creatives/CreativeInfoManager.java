// Stand-in for SafeDK's creative reporting: nothing is reported.
package com.safedk.android.analytics.brandsafety.creatives;

import android.media.MediaPlayer;

public final class CreativeInfoManager {
    public static void onVideoCompleted(String sdkPackage, MediaPlayer mediaPlayer) {
    }
}
