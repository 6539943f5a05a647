/*
 * Main-thread task that tells the LoadCallback a banner finished loading, passing the network
 * type, BANNER format, the view as handle and its unit id.
 */
package com.bytedance.android.ads;

import com.bytedance.android.adconfig.AdTypes.AdFormat;

public class BannerLoadedTask implements Runnable {
    public final BannerListener parent;

    public BannerLoadedTask(BannerListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.listener
            .onLoaded(parent.adapter.getNetworkType(), AdFormat.BANNER, parent.view, parent.view.getAdUnitId());
    }
}
