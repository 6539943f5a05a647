// Stand-in for Pangle's SDK entry. A load of a code id in failingCodeIds fails with "no ad"; any
// other fills with the stand-in's own (unpaid) full-screen video ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TTAdSdk {
    public static final int ERROR_NO_AD = 20001;
    public static final Set<String> failingCodeIds = new CopyOnWriteArraySet<>();

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative() {
                @Override
                public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
                    // Answers synchronously, before this call returns, while Pangle answers later,
                    // after its network request.
                    if (failingCodeIds.contains(slot.getCodeId())) {
                        listener.onError(ERROR_NO_AD, "no ad");
                    } else {
                        listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                        listener.onFullScreenVideoCached();
                    }
                }
            };
        }
    };

    /**
     * Empty here, while Pangle's init starts the SDK.
     */
    public static void init(Context context, TTAdConfig adConfig) {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
