/*
 * Main-thread task that delivers a banner load failure to the LoadCallback, with the SDK error
 * code that BannerListener received, the view and its unit id.
 */
package com.bytedance.android.ads;

import com.bytedance.android.adconfig.AdTypes.AdFormat;

public class BannerFailureTask implements Runnable {
    public final BannerListener parent;
    public final int errorCode;

    public BannerFailureTask(BannerListener parent, int errorCode) {
        this.parent = parent;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        parent.listener.onFailed(parent.adapter.getNetworkType(), AdFormat.BANNER, parent.view,
            parent.view.getAdUnitId(), errorCode);
    }
}
