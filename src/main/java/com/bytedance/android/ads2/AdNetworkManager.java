/*
 * Holds one adapter per network type in a concurrent map: init must run first to start the SDKs
 * and register the adapters, after which AdSourceDispatcher and AdPresenter2 look adapters up with
 * getAdapter. The activity callbacks form a second path: onActivityCreated starts IronSource once,
 * and pause and resume are passed on to it.
 */
package com.bytedance.android.ads2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.android.adconfig.AdListeners;
import com.bytedance.android.adconfig.AdTypes;
import com.bytedance.android.ads.AdMobAdapter;
import com.bytedance.android.ads.IronSourceAdapter;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.hot.tower.adplat.AdNetworkType;
import com.ironsource.mediationsdk.IronSource;
import com.kuafu.a.lib.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates the network adapters and hands them out by network; starts the SDKs the adapters do not
 * start themselves and passes activity events on to IronSource. ADCOLONY has no adapter.
 */
public class AdNetworkManager {
    /**
     * load returns a handle or null. AdSourceDispatcher takes null to mean the entry is not served
     * and that no callback will come; a handle is what show, isReady and destroy receive.
     */
    public interface AdNetworkAdapter {
        Object load(Context context, AdTypes.AdFormat format, AdTypes.AdSize2 size, String unitId, AdListeners.LoadCallback callback);

        void show(Object token, Object adHandle, AdTypes.AdSize2 size, AdListeners.ShowCallback callback);

        boolean isReady(Object adHandle);

        void destroy(Object adHandle);

        AdNetworkType getNetworkType();
    }

    private static volatile AdNetworkManager instance = null;

    /**
     * Keyed by the type each adapter reports, so a second adapter of the same type replaces the
     * first.
     */
    private final Map<AdNetworkType, AdNetworkAdapter> adapters = new ConcurrentHashMap<AdNetworkType, AdNetworkAdapter>();
    /**
     * A plain field with no lock, read and written from activity callbacks, which Android runs on
     * the main thread.
     */
    private boolean ironSourceStarted = false;

    public static AdNetworkManager getInstance() {
        if (instance == null) {
            synchronized (AdNetworkManager.class) {
                if (instance == null) {
                    instance = new AdNetworkManager();
                }
            }
        }

        return instance;
    }

    public void init(Application app) {
        // Only these three SDKs are started here; IronSource waits for the first Activity.
        AudienceNetworkAds.initialize(app);
        AppLovinSdk.initializeSdk(app);
        TTAdSdk.init(app, new TTAdConfig.Builder().appId(app.getString(R.string.pangle_app_id)).build());

        // The AdMob adapter does not read its second argument.
        register(new AdMobAdapter(app, null));
        register(new FacebookInterstitialAdapter(app));
        register(new PangleInterstitialAdapter(app, app.getString(R.string.pangle_app_id)));
        register(new AppLovinInterstitialAdapter());
        register(new IronSourceAdapter());
    }

    private void register(AdNetworkAdapter adapter) {
        adapters.put(adapter.getNetworkType(), adapter);
    }

    public AdNetworkAdapter getAdapter(AdNetworkType network) {
        // A null network returns null instead of being looked up, since ConcurrentHashMap rejects
        // null keys.
        return network == null ? null : adapters.get(network);
    }

    // IronSource starts with an Activity, so it starts with the first one created.
    public void onActivityCreated(Activity activity, Bundle savedInstanceState, String clientKey) {
        // Only the first call starts IronSource; later activities, and any other client key, are
        // ignored.
        if (!ironSourceStarted) {
            ironSourceStarted = true;
            IronSource.init(activity, clientKey);
        }
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
        // The pause and resume of every activity are passed on, whichever activity it is.
        IronSource.onPause(activity);
    }

    public void onActivityResumed(Activity activity) {
        IronSource.onResume(activity);
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }
}
