/*
 * Main-thread task that reports a banner's leave-application event from BannerClickListener to the
 * ShowCallback, with network type, BANNER format, view and unit id.
 */
package com.bytedance.android.ads;

import com.bytedance.android.adconfig.AdTypes.AdFormat;

public class BannerLeftAppTask implements Runnable {
    public final BannerClickListener parent;

    public BannerLeftAppTask(BannerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.listener.onShow(parent.adapter.getNetworkType(), AdFormat.BANNER, parent.view, parent.view.getAdUnitId());
    }
}
