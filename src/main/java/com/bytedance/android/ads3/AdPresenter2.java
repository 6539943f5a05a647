/*
 * An Activity whose whole life is one interstitial: onCreate hands it to a new scheduler and asks
 * for a show, and onDestroy cancels that scheduler. The scheduler can call back to ask which
 * networks have adapters, whether the activity is still alive, and for the Activity itself.
 */
package com.bytedance.android.ads3;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.android.ads2.AdNetworkManager;
import com.hot.tower.adplat.AdNetworkType;

import java.util.ArrayList;
import java.util.List;

/**
 * A transparent Activity that hosts one interstitial: it asks the scheduler to show one and
 * finishes when told.
 */
public class AdPresenter2 extends Activity {
    // Broadcast when an interstitial is displayed.
    public static String dismissAction = AdPresenter2.class.getName() + ".DISMISS";

    /**
     * Created in onCreate and cancelled in onDestroy; it is null until onCreate runs.
     */
    InterstitialAdScheduler scheduler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scheduler = new InterstitialAdScheduler(this);
        scheduler.show();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the scheduler's pending work whether the activity finished or the
        // system destroyed it.
        scheduler.cancel();
        super.onDestroy();
    }

    /** The networks that have an adapter. */
    public List<AdNetworkType> getAvailableNetworks() {
        // Walks every enum value and keeps those the manager has an adapter for, so the list
        // follows enum order and is empty before AdNetworkManager.init runs.
        List<AdNetworkType> networks = new ArrayList<AdNetworkType>();
        for (AdNetworkType network : AdNetworkType.values()) {
            if (AdNetworkManager.getInstance().getAdapter(network) != null) {
                networks.add(network);
            }
        }
        return networks;
    }

    public boolean isActive() {
        // False once finish has been called or the activity is destroyed; isDestroyed needs API
        // 17.
        return !isFinishing() && !isDestroyed();
    }

    public Activity getActivity() {
        return this;
    }

    // Called when the ad is about to show; the ad's own screen takes over, so nothing is to do here.
    public void onResumed() {
    }
}
