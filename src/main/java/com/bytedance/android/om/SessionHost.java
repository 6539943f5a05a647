/*
 * One host per ad: it owns the ad session object, which can be read or replaced, starts it on an
 * ad view, takes friendly obstructions and builds the video listener.
 */
package com.bytedance.android.om;

import android.view.View;

import com.bytedance.android.adsession.AdSession;
import com.bytedance.android.adsession.FriendlyObstructionPurpose;

/**
 * Holds the Open Measurement session of one ad.
 */
public interface SessionHost {
    VideoEventListener createVideoEventListener(float duration, float volume);

    void addFriendlyObstruction(View friendlyObstruction, FriendlyObstructionPurpose purpose, String contentUrl);

    void endSession();

    AdSession getAdSession();

    void setAdSession(AdSession adSession);

    void releaseSession();

    void startSession(View adView);
}
