/*
 * Show-phase listener for a displayed banner. When the SDK reports that an ad click left the
 * application, it posts BannerLeftAppTask to the main handler, which passes the event to the
 * ShowCallback with the banner's unit id.
 */
package com.bytedance.android.ads;

import com.bytedance.android.adbridge.AppUtils;
import com.bytedance.android.adconfig.AdListeners.ShowCallback;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public class BannerClickListener extends AdListener {
    public final AdMobAdapter adapter;
    public final ShowCallback listener;
    public final AdView view;

    public BannerClickListener(AdMobAdapter adapter, ShowCallback listener, AdView view) {
        this.adapter = adapter;
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        AppUtils.getMainHandler().post(new BannerLeftAppTask(this));
    }
}
