/*
 * Collects the load and show callbacks of one test as "method network" strings in the order they
 * arrive, and keeps the last loaded ad object.
 */
package com.bytedance.android.adconfig;

import com.hot.tower.adplat.AdNetworkType;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the callbacks of one test as "method network". By the mediation layer's convention
 * onClose means displayed, onClick closed (or show failed), onShow clicked.
 */
public class Recorder {
    /**
     * The tests compare this list whole, so both the order and the count of callbacks matter.
     */
    public final List<String> events = new ArrayList<>();
    /**
     * Only onLoaded sets this field, so it keeps the most recently loaded ad object.
     */
    public Object ad;

    public final AdListeners.LoadCallback load = new AdListeners.LoadCallback() {
        @Override
        public void onFailed(AdNetworkType network, AdTypes.AdFormat format, Object adObject, Object... args) {
            // The network may be null; AdSessionTest expects "onFailed null" when every network
            // has failed.
            events.add("onFailed " + network);
        }

        @Override
        public void onLoaded(AdNetworkType network, AdTypes.AdFormat format, Object adObject, Object... args) {
            ad = adObject;
            events.add("onLoaded " + network);
        }
    };

    /**
     * The method names follow the mediation convention given in the class comment, not their plain
     * meaning.
     */
    public final AdListeners.ShowCallback show = new AdListeners.ShowCallback() {
        @Override
        public void onShow(AdNetworkType network, AdTypes.AdFormat format, Object adObject, Object... args) {
            events.add("onShow " + network);
        }

        @Override
        public void onClick(AdNetworkType network, AdTypes.AdFormat format, Object adObject, Object... args) {
            events.add("onClick " + network);
        }

        @Override
        public void onClose(AdNetworkType network, AdTypes.AdFormat format, Object adObject, Object... args) {
            events.add("onClose " + network);
        }
    };
}
