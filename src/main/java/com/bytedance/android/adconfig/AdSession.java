/*
 * Manages one ad placement's lifecycle. SessionBuilder reads the remote settings for a placement
 * id, merges them with a code-supplied AdConfig, and yields a session, or null when the result is
 * disabled or inconsistent. load hands the merged config to a Loader, by default an
 * AdSourceDispatcher, and records whichever network and ad object it reports as loaded. isReady,
 * show and destroy then route through the AdNetworkManager adapter for that network, sharing
 * adObject and network as their state.
 */
package com.bytedance.android.adconfig;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.android.ads2.AdNetworkManager;
import com.hot.tower.adplat.AdNetworkType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSession {
    private AdConfig config = null;
    private Loader loader = null;
    public Object adObject = null;
    public AdNetworkType network = null;
    private String placementId;

    /**
     * Strategy that fetches an ad for a config and reports the result through the callback; the
     * session keeps a single loader and reuses it across loads.
     */
    public interface Loader {
        void load(Context context, AdConfig config, AdListeners.LoadCallback callback);

        void destroy();
    }

    /**
     * Tears down both the loader and any loaded ad, resetting adObject and network together so
     * that isReady and show see no ad afterwards. If no adapter is found for the network, the ad
     * object is dropped without an adapter destroy.
     */
    public void destroy() {
        if (loader != null) {
            loader.destroy();
        }
        if (adObject != null) {
            AdNetworkManager.AdNetworkAdapter adapter = AdNetworkManager.getInstance().getAdapter(network);
            if (adapter != null) {
                adapter.destroy(adObject);
            }
            adObject = null;
            network = null;
        }
    }

    /**
     * True only when a load has stored an ad and the adapter for its network reports that object
     * ready; a missing adapter counts as not ready.
     */
    public boolean isReady() {
        if (adObject != null && network != null) {
            AdNetworkManager.AdNetworkAdapter adapter = AdNetworkManager.getInstance().getAdapter(network);
            if (adapter != null && adapter.isReady(adObject)) {
                return true;
            }
        }

        return false;
    }

    public void load(@NonNull Context context, @Nullable AdListeners.LoadCallback callback) {
        // Any previous ad is destroyed first, so a session holds at most one ad and a new load
        // discards an unshown one.
        destroy();

        List<AdConfig.Entry> entries = config.getEntries();
        // With no entries the method returns without invoking the callback, so a caller waiting on
        // onLoaded or onFailed gets neither.
        if (entries == null || entries.isEmpty()) {
            return;
        }

        // The dispatcher is created on the first load with this session's placement id and kept
        // for later loads; destroy above has already been called on it when it is reused.
        if (loader == null) {
            loader = new AdSourceDispatcher(this.placementId);
        }

        loader.load(context, config, new AdListeners.LoadCallback() {
            // The caller's callback is held only weakly, so once nothing else references it,
            // results are silently dropped; the session state is still updated when an ad loads.
            public WeakReference<AdListeners.LoadCallback> callbackRef;
            {
                callbackRef = new WeakReference<AdListeners.LoadCallback>(callback);
            }
            @Override
            public void onFailed(AdNetworkType network, AdTypes.AdFormat format, Object adObject, Object... args) {
                AdListeners.LoadCallback listener = callbackRef.get();
                if (listener != null){
                    listener.onFailed(network, format, adObject, args);
                }
            }

            @Override
            public void onLoaded(AdNetworkType network, AdTypes.AdFormat format, Object adObject, Object... args) {
                super.onLoaded(network, format, adObject, args);

                // Session state is set before the caller is notified, so isReady and show already
                // work inside the caller's onLoaded.
                AdSession.this.adObject = adObject;
                AdSession.this.network = network;

                AdListeners.LoadCallback listener = callbackRef.get();
                if (listener != null) {
                    listener.onLoaded(network, format, adObject, args);
                }
            }
        });
    }

    /**
     * Does nothing until an ad has loaded; it passes arg, the merged config's size and the
     * callback through to the network's adapter.
     */
    public void show(Object arg, AdListeners.ShowCallback callback) {
        if (adObject != null) {
            AdNetworkManager.AdNetworkAdapter adapter = AdNetworkManager.getInstance().getAdapter(network);
            if (adapter != null) {
                adapter.show(arg, adObject, config.getSize(), callback);
            }
        }
    }

    private AdSession(){
    }

    private AdSession(String placementId, AdConfig config) {
        this.config = config;
        this.placementId = placementId;
    }

    /**
     * Call setPlacementId before build, since every remote key is prefixed with the placement id;
     * setConfig supplies the code-side values that remote ones override.
     */
    public static class SessionBuilder {
        private String placementId;
        private AdConfig config;

        private AdConfig loadSavedConfig() {
            AdConfig.ConfigBuilder builder = new AdConfig.ConfigBuilder();

            // Remote keys take the form placementId_suffix. When the remote flag reads false (true
            // is the default passed in), a disabled config is returned and nothing else is read.
            if (!RemoteConfigProvider.getInstance().getBoolean(placementId + "_" + AdConfig.ConfigBuilder.ENABLED_KEY, true)) {
                builder.setEnabled(false);
                return builder.build();
            }

            builder.setEnabled(true); {
                try {
                    List<AdTypes.AdFormat> vFormat = new ArrayList<AdTypes.AdFormat>();
                    // Formats arrive as a JSON array of strings; unrecognised names are skipped,
                    // and any exception while parsing is swallowed, leaving formats unset so the
                    // code config can supply them.
                    JSONArray arFormat = new JSONArray(RemoteConfigProvider.getInstance().getString(placementId + "_" + AdConfig.ConfigBuilder.FORMATS_KEY, null));
                    for (int i = 0; i < arFormat.length(); i ++) {
                        AdTypes.AdFormat format = AdTypes.AdFormat.fromString(arFormat.optString(i, null));
                        if (format != null) {
                            vFormat.add(format);
                        }
                    }
                    if (!vFormat.isEmpty()) {
                        builder.setFormats(vFormat.toArray(new AdTypes.AdFormat[0]));
                    }
                } catch (Throwable t) {

                }
            }
            {
                // An absent or unrecognised size makes fromString return null and leaves size
                // unset.
                AdTypes.AdSize2 size = AdTypes.AdSize2.fromString(RemoteConfigProvider.getInstance().getString(placementId + "_" + AdConfig.ConfigBuilder.SIZE_KEY, null));
                if (size != null) {
                    builder.setSize(size);
                }
            }
            {
                try {
                    List<AdNetworkType> vNetwork = new ArrayList<AdNetworkType>();
                    JSONArray arNetwork = new JSONArray(RemoteConfigProvider.getInstance().getString(placementId + "_" + AdConfig.ConfigBuilder.NETWORKS_KEY, null));
                    for (int i = 0; i < arNetwork.length(); i ++) {
                        AdNetworkType network = AdNetworkType.fromValue(arNetwork.optString(i, null));
                        if (network != null) {
                            vNetwork.add(network);
                        }
                    }
                    if (!vNetwork.isEmpty()) {
                        builder.setNetworks(vNetwork.toArray(new AdNetworkType[0]));
                    }
                } catch (Throwable t) {

                }
            }
            {
                try {
                    // Each element is a JSON object with network, format and size fields named by
                    // the enum keys, an optional priority and an ids array. An element with an
                    // unknown network, or with no non-empty ids, adds no entry.
                    JSONArray arr = new JSONArray(RemoteConfigProvider.getInstance().getString(placementId + "_" + AdConfig.ConfigBuilder.ENTRIES_KEY, null));
                    for (int i = 0; i < arr.length(); i ++) {
                        // optJSONObject returns null for a non-object element; the call below then
                        // throws, and the catch ends the loop, keeping only the entries added
                        // before it.
                        JSONObject obj = arr.optJSONObject(i);

                        AdNetworkType network = AdNetworkType.fromValue(obj.optString(AdNetworkType.NETWORK_KEY, null));
                        if (network == null) {
                            continue;
                        }
                        AdTypes.AdFormat format = AdTypes.AdFormat.fromString(obj.optString(AdTypes.AdFormat.FORMAT_KEY, null));
                        AdTypes.AdSize2 size = AdTypes.AdSize2.fromString(obj.optString(AdTypes.AdSize2.SIZE_KEY, null));

                        // A missing or negative priority records nothing; 0 and above are stored
                        // under the network-and-format key.
                        int priority = obj.optInt("priority", -1);
                        if (priority >= 0) {
                            builder.setPriority(network, format, priority);
                        }

                        List<String> vIds = new ArrayList<String>();
                        JSONArray use_ids = obj.optJSONArray("ids");
                        if (use_ids != null && use_ids.length() > 0) { for (int ii = 0; ii < use_ids.length(); ii ++) {
                                String id = use_ids.optString(ii, null);
                                if (!TextUtils.isEmpty(id)) {
                                    vIds.add(id);
                                }
                            }
                        }
                        if (!vIds.isEmpty()) {
                            builder.addEntry(network, format, size, vIds.toArray(new String[0]));
                        }
                    }
                } catch (Throwable t) {

                }
            }
            return builder.build();
        }

        /**
         * config1 is the code config and config2 the remote one. For each field the remote value
         * wins when present and non-empty; otherwise the code value is used. Failing any rule
         * returns null, which build turns into no session.
         */
        private AdConfig mergeConfigs(AdConfig config1, AdConfig config2) {
            AdConfig.ConfigBuilder builder = new AdConfig.ConfigBuilder();
            {
                boolean enabled = false;
                // Only the enabled flag of the preferred config counts; when both configs are
                // null, the placement is treated as disabled.
                if (config2 != null) {
                    enabled = config2.isEnabled();
                } else if (config1 != null) {
                    enabled = config1.isEnabled();
                }
                if (!enabled) {
                    return null;
                }

                builder.setEnabled(true);
            }
            List<AdTypes.AdFormat> form = null;
            {
                if (config2 != null && config2.getFormats() != null && !config2.getFormats().isEmpty()) {
                    form = config2.getFormats();
                } else if (config1 != null && config1.getFormats() != null && !config1.getFormats().isEmpty()) {
                    form = config1.getFormats();
                }

                if (form == null || form.isEmpty()) {
                    return null;
                }

                // Inline formats (banner, native) cannot share a placement with full-screen ones
                // (interstitial, rewarded video); for example, formats [BANNER, INTERSTITIAL]
                // reject the whole config.
                if ((form.contains(AdTypes.AdFormat.BANNER) || form.contains(AdTypes.AdFormat.NATIVE))
                        && (form.contains(AdTypes.AdFormat.INTERSTITIAL) || form.contains(AdTypes.AdFormat.REWARDEDVIDEO))) {
                    // cannot mix ad formats
                    return null;
                }

                builder.setFormats(form.toArray(new AdTypes.AdFormat[form.size()]));
            }
            AdTypes.AdSize2 size = null;
            {
                if (config2 != null && config2.getSize() != null) {
                    size = config2.getSize();
                } else if (config1 != null && config1.getSize() != null) {
                    size = config1.getSize();
                }


                // Banner or native requires SMALL or MEDIUM, so a null size fails. Interstitial or
                // rewarded video is set to FULLSCREEN. Any other format list, such as offerwall
                // alone, keeps whatever size was chosen, possibly null.
                if (form.contains(AdTypes.AdFormat.BANNER) || form.contains(AdTypes.AdFormat.NATIVE)) {
                    if (!AdTypes.AdSize2.SMALL.equals(size) && !AdTypes.AdSize2.MEDIUM.equals(size)) {
                        return null; // not a valid size
                    }
                } else if (form.contains(AdTypes.AdFormat.INTERSTITIAL) || form.contains(AdTypes.AdFormat.REWARDEDVIDEO)) {
                    size = AdTypes.AdSize2.FULLSCREEN;
                }

                builder.setSize(size);
            }

            List<AdNetworkType> networks = null;
            {
                if (config2 != null && config2.getNetworks() != null && !config2.getNetworks().isEmpty()) {
                    networks = config2.getNetworks();
                } else if (config1 != null && config1.getNetworks() != null && !config1.getNetworks().isEmpty()) {
                    networks = config1.getNetworks();
                }

                if (networks == null || networks.isEmpty()) {
                    return null;
                }

                builder.setNetworks(networks.toArray(new AdNetworkType[networks.size()]));
            }
            {
                List<AdConfig.Entry> entries = null;

                // Entries are taken whole from a single source, in this order: remote, then code,
                // then the registry filled by AdAnalytics.AnalyticsBuilder.addPlacement. They are
                // never combined.
                if (config2 != null && config2.getEntries() != null && !config2.getEntries().isEmpty()) {
                    entries = config2.getEntries();
                } else if (config1 != null && config1.getEntries() != null && !config1.getEntries().isEmpty()) {
                    entries = config1.getEntries();
                } else {
                    entries = AdSourceRegistry.getInstance().getSources();
                }

                if (entries != null && !entries.isEmpty()) {
                    boolean invalid = true; {
                        for (AdConfig.Entry entry : entries) {
                            AdNetworkType network2 = entry.network;
                            AdTypes.AdFormat format2 = entry.format;
                            AdTypes.AdSize2 size2 = entry.size;
                            String[] ids = entry.ids;

                            // An entry survives only if its network and format are among those
                            // chosen and its size equals the chosen size exactly. For instance, a
                            // SMALL banner entry is dropped when the chosen size is MEDIUM; if no
                            // entry survives, the config is rejected.
                            if (!networks.contains(network2) || !form.contains(format2) || !Objects.equals(size, size2) || ids == null || ids.length < 1) {
                                continue;
                            }

                            builder.addEntry(network2, format2, size2, ids);

                            invalid = false;
                        }
                    }
                    if (invalid) {
                        return null;
                    }
                } else {
                    return null;
                }
            }
            {
                // Unlike the other fields, priorities are combined: the code map is copied, and
                // remote values override it key by key, so a key present only in the code config
                // keeps its value.
                Map<String, Integer> priorities = new HashMap<String, Integer>();
                if (config1 != null && config1.getPriorities() != null && !config1.getPriorities().isEmpty()) {
                    priorities = new HashMap<String, Integer>(config1.getPriorities());
                }
                if (config2 != null && config2.getPriorities() != null && !config2.getPriorities().isEmpty()) {
                    priorities.putAll(config2.getPriorities());
                }
                builder.setPriorities(priorities);
            }
            return builder.build();
        }

        public AdSession build() {
            // loadSavedConfig never returns null, so the merged enabled flag always comes from the
            // remote value read with default true.
            AdConfig savedConfig = loadSavedConfig();

            AdConfig config = mergeConfigs(this.config, savedConfig);
            // A null from mergeConfigs stands for every rejection, so callers must check build's
            // result for null before using it.
            if (config == null || !config.isEnabled()) {
                return null;
            }

            return new AdSession(this.placementId, config);
        }

        public SessionBuilder setConfig(AdConfig config) {
            this.config = config;
            return this;
        }

        public SessionBuilder setPlacementId(String placementId){
            this.placementId = placementId;
            return this;
        }
    }
}
