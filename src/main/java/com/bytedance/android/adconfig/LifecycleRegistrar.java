/*
 * Forwards activity lifecycle events from the Application to AdNetworkManager through a lazily
 * created singleton. Each registerCallbacks call registers another listener, so calling it twice
 * forwards every event twice.
 */
package com.bytedance.android.adconfig;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bytedance.android.ads2.AdNetworkManager;

public class LifecycleRegistrar {
    /**
     * volatile together with the second null check inside the lock makes the instance visible to
     * all threads once it is set and ensures it is created at most once.
     */
    private static volatile LifecycleRegistrar instance = null;

    public static LifecycleRegistrar getInstance() {
        if (instance == null) {
            synchronized (LifecycleRegistrar.class) {
                if (instance == null) {
                    instance = new LifecycleRegistrar();
                }
            }
        }

        return instance;
    }

    public void registerCallbacks(Application application, final String key) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // The manager is fetched once, when the listener is created, and reused for every
            // event.
            public AdNetworkManager manager = AdNetworkManager.getInstance();

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only creation passes the client key given by AdAnalytics; save-instance-state
                // events are not forwarded.
                manager.onActivityCreated(activity, savedInstanceState, key);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                manager.onActivityDestroyed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                manager.onActivityPaused(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                manager.onActivityResumed(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                manager.onActivityStarted(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                manager.onActivityStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }
        });
    }
}
