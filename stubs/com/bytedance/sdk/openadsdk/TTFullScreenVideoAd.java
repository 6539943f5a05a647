// Stand-in for Pangle's full-screen video ad: showing reports it shown, and dismiss (the user
// closing it) reports it closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;
    private boolean showing;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Opens no screen and only reports onAdShow, while Pangle opens its own full-screen activity.
     */
    public void showFullScreenVideoAd(Activity activity) {
        if (shown || activity == null) {
            return;
        }
        shown = true;
        showing = true;
        if (listener != null) listener.onAdShow();
    }

    public void dismiss() {
        if (showing) {
            showing = false;
            if (listener != null) listener.onAdClose();
        }
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
