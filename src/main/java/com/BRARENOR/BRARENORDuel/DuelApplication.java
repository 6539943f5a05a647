package com.BRARENOR.BRARENORDuel;

import android.app.Application;

import com.bytedance.android.adbridge.AppContext;
import com.bytedance.android.adconfig.AdAnalytics;
import com.bytedance.android.adconfig.AdTypes;
import com.bytedance.android.init.InitializerHolder;
import com.hot.tower.adplat.AdNetworkType;
import com.kuafu.a.lib.R;

/**
 * The app's start: measurement, analytics and ad mediation.
 */
public class DuelApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        InitializerHolder.instance.init(this);
        AppContext.init(this);
        new AdAnalytics.AnalyticsBuilder(this)
                .setClientKey(getString(R.string.ironsource_app_key))
                .setFlurryKey(getString(R.string.flurry_key))
                .setAppsFlyerKey(getString(R.string.appsflyer_key))
                .addPlacement(AdNetworkType.ADMOB, AdTypes.AdFormat.INTERSTITIAL, null, getString(R.string.admob_interstitial))
                .addPlacement(AdNetworkType.FAN, AdTypes.AdFormat.INTERSTITIAL, null, getString(R.string.fan_interstitial))
                .addPlacement(AdNetworkType.APPLOVIN, AdTypes.AdFormat.INTERSTITIAL, null, getString(R.string.applovin_interstitial))
                .addPlacement(AdNetworkType.IRONSOURCE, AdTypes.AdFormat.INTERSTITIAL, null, getString(R.string.ironsource_interstitial))
                .addPlacement(AdNetworkType.PANGLE, AdTypes.AdFormat.INTERSTITIAL, null, getString(R.string.pangle_interstitial))
                .build2().init2();
    }
}
