/*
 * Sets up the app once per process in onCreate: it registers the Application with the shared
 * helpers, then configures analytics keys and one interstitial placement per ad network from
 * string resources, then creates the SDK session and starts it. The session starts asynchronously,
 * so onCreate returns before initialization ends. The two public fields give other code the
 * session and a handle on its pending start-up result.
 */
package com.BRARENOR.BRARENORDuel;

import android.app.Application;

import com.bytedance.android.ad.DefaultSessionFactory;
import com.bytedance.android.ad.DraraTixController2;
import com.bytedance.android.adbridge.AppContext;
import com.bytedance.android.adconfig.AdAnalytics;
import com.bytedance.android.adconfig.AdTypes;
import com.bytedance.android.init.InitializerHolder;
import com.draratix.android.sdk.consent.ConsentStatus;
import com.hot.tower.adplat.AdNetworkType;
import com.kuafu.a.lib.R;

import kotlinx.coroutines.Deferred;

/**
 * The app's start: measurement, analytics, ad mediation and the SDK session.
 */
public class DuelApplication extends Application {
    /**
     * startSession can replace this when initialization hands over a new controller, so readers
     * should fetch it again rather than keep an earlier reference.
     */
    public DraraTixController2 session;
    /**
     * Completes with the result of the session's initialize call; awaiting it tells a caller when
     * that result, and any replacement session, is in place.
     */
    public Deferred<DraraTixController2.InitResult> sessionInitialized;

    @Override
    public void onCreate() {
        super.onCreate();
        // AppContext is set before analytics and the session because helpers such as
        // AnalyticsHelper and ShowCounts read the Application from it, and AnalyticsHelper skips
        // its write while it is null.
        InitializerHolder.instance.init(this);
        AppContext.init(this);
        // Every key and unit id comes from string resources, so a placement or key can change
        // without a code change.
        new AdAnalytics.AnalyticsBuilder(this)
                .setClientKey(getString(R.string.ironsource_app_key))
                .setFlurryKey(getString(R.string.flurry_key))
                .setAppsFlyerKey(getString(R.string.appsflyer_key))
                .addPlacement(AdNetworkType.ADMOB, AdTypes.AdFormat.INTERSTITIAL, null, getString(R.string.admob_interstitial))
                .addPlacement(AdNetworkType.FAN, AdTypes.AdFormat.INTERSTITIAL, null, getString(R.string.fan_interstitial))
                .addPlacement(AdNetworkType.APPLOVIN, AdTypes.AdFormat.INTERSTITIAL, null, getString(R.string.applovin_interstitial))
                .addPlacement(AdNetworkType.IRONSOURCE, AdTypes.AdFormat.INTERSTITIAL, null, getString(R.string.ironsource_interstitial))
                .addPlacement(AdNetworkType.PANGLE, AdTypes.AdFormat.INTERSTITIAL, null, getString(R.string.pangle_interstitial))
                .build().init();
        // The session is created with consent still unknown and stored before startSession runs,
        // so the field already holds it when the coroutine may replace it.
        session = new DefaultSessionFactory().create(this, getString(R.string.draratix_distributor_id),
                getString(R.string.draratix_user_id), ConsentStatus.CONSENT_STATUS_UNKNOWN);
        // Returns at once with a Deferred, and initialization goes on in the session's own scope
        // after onCreate has returned.
        sessionInitialized = SdkStartKt.startSession(this, session);
    }
}
