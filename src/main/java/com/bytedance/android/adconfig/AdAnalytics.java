/*
 * Starts the app's analytics and ad stack from one configured object. A fluent builder gathers an
 * Application, three keys and ad placements, and init then brings up, in order, Flurry, AppsFlyer,
 * the Play install referrer, the ad network manager and activity lifecycle forwarding. Placements
 * added on the builder go straight into the shared AdSourceRegistry, where AdSession falls back to
 * them when no config supplies entries. Referrer values from AppsFlyer conversion data and from
 * the Play Store both end up in AnalyticsHelper.recordReferrer.
 */
package com.bytedance.android.adconfig;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.bytedance.android.ads2.AdNetworkManager;
import com.bytedance.android.adbridge.AnalyticsHelper;
import com.bytedance.android.adbridge.AppContext;
import com.flurry.android.FlurryAgent;
import com.hot.tower.adplat.AdNetworkType;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class AdAnalytics {
    public static Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<>());
    private AnalyticsBuilder config;

    /**
     * Collects the settings that init reads; every key starts null, so a key that is never set is
     * handed to its SDK as null.
     */
    public static final class AnalyticsBuilder {
        public String clientKey = null;
        public String flurryKey = null;
        public String appsFlyerKey = null;

        public Application application;

        public AnalyticsBuilder(Application application) {
            this.application = application;
        }

        public AnalyticsBuilder setClientKey(String clientKey) {
            this.clientKey = clientKey;
            return this;
        }

        public AnalyticsBuilder setFlurryKey(String key) {
            this.flurryKey = key;
            return this;
        }

        public AnalyticsBuilder setAppsFlyerKey(String key) {
            this.appsFlyerKey = key;
            return this;
        }

        /**
         * Registers the ids with the AdSourceRegistry singleton immediately rather than in build;
         * AdSession.SessionBuilder uses these registered sources when neither the code config nor
         * the remote config lists any entries.
         */
        public AnalyticsBuilder addPlacement(AdNetworkType network, AdTypes.AdFormat format, AdTypes.AdSize2 size, String... adsId) {
            AdSourceRegistry.getInstance().addSources(network, format, size, adsId);
            return this;
        }

        public AdAnalytics build() {
            return new AdAnalytics(this);
        }
    }

    /**
     * Must run on an instance from build with a non-null Application, since every step reads
     * config.application. Flurry starts with logging off and uncaught-exception capture on, the
     * other services follow in a fixed order, and lifecycle forwarding is registered last using
     * clientKey.
     */
    public void init() {

        (new FlurryAgent.Builder())
                .withLogEnabled(false)
                .withLogLevel(0)
                .withCaptureUncaughtExceptions(true)
                .withIncludeBackgroundSessionsInMetrics(true)
                .build(this.config.application, this.config.flurryKey);


        // af conversion check
        RemoteConfigProvider.getInstance();
        // Only the successful-conversion callback acts; the failure and app-open callbacks are
        // left empty.
        AppsFlyerLib.getInstance().init(this.config.appsFlyerKey, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // The cast expects af_status to be a String when present; a missing key gives
                // null, which the check below treats the same as an organic install.
                String status = (String) conversionData.get("af_status");

                // Empty or "Organic" status is not recorded; any other status, such as
                // "Non-organic", is passed as the referrer value itself.
                if (TextUtils.isEmpty(status) || "Organic".equals(status)) {
                    // not an affiliated source
                } else {
                    // af attribution event
                    AnalyticsHelper.recordReferrer(status);
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {

            }

            @Override
            public void onAttributionFailure(String errorMessage) {

            }
        }, this.config.application.getApplicationContext());
        // The debug flag comes from the shared AppContext and is applied between init and start.
        AppsFlyerLib.getInstance().setDebugLog(AppContext.debugEnabled);
        AppsFlyerLib.getInstance().start(this.config.application);

        // google play referrer check
        trackInstallReferrer(this.config.application);

        // The ad network manager is initialised before the lifecycle callbacks are registered, so
        // the forwarded events reach a manager that has already had init called.
        AdNetworkManager.getInstance().init(this.config.application);

        LifecycleRegistrar.getInstance().registerCallbacks(
                this.config.application, this.config.clientKey);
    }

    private AdAnalytics(AnalyticsBuilder b) {
        this.config = b;
    }

    /**
     * Connects to the Play install referrer service asynchronously; the result arrives later in
     * the listener, so init returns before any Play referrer is recorded.
     */
    private static void trackInstallReferrer(final Context context){
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established
                        try {
                            // getInstallReferrer and the detail getters can throw, so reading and
                            // recording sit inside a catch that drops any Throwable without
                            // recording anything.
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer();
                            response.getReferrerClickTimestampSeconds();
                            response.getInstallBeginTimestampSeconds();

                            AnalyticsHelper.recordReferrer(referrerUrl);

                        } catch (Throwable e) {
                            // Connection error
                        }

                        referrerClient.endConnection();
                        break;
                    // Unsupported, unavailable and any other response codes are left without a
                    // retry, so no Play referrer is recorded on that launch.
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app

                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established

                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }
}
