/*
 * Holds one ad placement's settings: whether it is on, which formats, networks and size it allows,
 * the concrete ad unit entries, and per network-and-format priorities. ConfigBuilder collects
 * these, and AdConfig keeps a reference to the builder itself, so the getters return the builder's
 * live lists and map rather than copies. Entry.of expands a network, format, size and ids into
 * zero, one or two entries, normalising the size. pickId chooses one id at random.
 */
package com.bytedance.android.adconfig;

import com.bytedance.android.adbridge.NativeStringResolver;
import com.hot.tower.adplat.AdNetworkType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AdConfig {
    private ConfigBuilder builder;

    /**
     * Looks up the key formed from the network's string followed directly by the format's string,
     * the same scheme setPriority writes; returns 0 when no priority was set for that pair.
     */
    public int getPriority(AdNetworkType network, AdTypes.AdFormat format){
        String key;
        key = network.toString() + format.toString();
        if (builder.priorities.containsKey(key)) {
            return builder.priorities.get(key).intValue();
        }

        return 0;
    }

    public Map<String, Integer> getPriorities() {
        return this.builder.priorities;
    }

    public List<Entry> getEntries() {
        return this.builder.entries;
    }

    public List<AdTypes.AdFormat> getFormats() {
        return this.builder.formats;
    }

    public List<AdNetworkType> getNetworks() {
        return this.builder.networks;
    }
    public AdTypes.AdSize2 getSize() {
        return this.builder.size;
    }

    public boolean isEnabled() {
        return this.builder.enabled;
    }

    private AdConfig(ConfigBuilder b) {
        this.builder = b;
    }

    /**
     * The key constants are suffixes that AdSession appends to the placement id and an underscore
     * when reading remote values. FORMATS_KEY, SIZE_KEY and NETWORKS_KEY reuse the enum field
     * keys, so remote entry objects use the same names.
     */
    public final static class ConfigBuilder {
        public final static String ENABLED_KEY = NativeStringResolver.resolveString("");
        public final static String FORMATS_KEY = AdTypes.AdFormat.FORMAT_KEY;
        public final static String SIZE_KEY = AdTypes.AdSize2.SIZE_KEY;
        public final static String NETWORKS_KEY = AdNetworkType.NETWORK_KEY;
        public final static String ENTRIES_KEY = NativeStringResolver.resolveString("");
        public final static String RESERVED_KEY = NativeStringResolver.resolveString("");

        public boolean enabled = true;
        public List<AdTypes.AdFormat> formats = null;
        public AdTypes.AdSize2 size = null;
        public List<AdNetworkType> networks = null;
        public List<Entry> entries = new ArrayList<Entry>();
        public Map<String, Integer> priorities = new HashMap<String, Integer>();

        public ConfigBuilder setPriority(AdNetworkType network, AdTypes.AdFormat format, int priority) {
            String key = network.toString() + format.toString();
            priorities.put(key, priority);
            return this;
        }

        /**
         * Stores the given map itself rather than a copy, so later changes by the caller show
         * through; a null argument becomes a new empty map.
         */
        public ConfigBuilder setPriorities(Map<String, Integer> p) {
            priorities = (p == null ? new HashMap<String, Integer>() : p);
            return this;
        }

        /**
         * Entries go through Entry.of, so one call may add zero, one or two entries depending on
         * the network, format and size.
         */
        public ConfigBuilder addEntry(AdNetworkType network, AdTypes.AdFormat format, AdTypes.AdSize2 size, String... id) {
            List<Entry> n = Entry.of(network, format, size, id);
            if (n != null && !n.isEmpty()) {
                entries.addAll(n);
            }
            return this;
        }

        public ConfigBuilder setEnabled(boolean e) {
            enabled = e;
            return this;
        }

        /**
         * Arrays.asList gives a fixed-size list backed by the array, so add or remove on the list
         * returned by getFormats throws.
         */
        public ConfigBuilder setFormats(AdTypes.AdFormat... f) {
            formats = Arrays.asList(f);
            return this;
        }

        public ConfigBuilder setNetworks(AdNetworkType... n) {
            networks = Arrays.asList(n);
            return this;
        }
        public ConfigBuilder setSize(AdTypes.AdSize2 s) {
            size = s;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }

    public static class Entry {
        public AdNetworkType network = null;
        public AdTypes.AdFormat format = null;
        public AdTypes.AdSize2 size = null;
        public String[] ids = null;

        /**
         * Returns an empty list for FAN native ads unless the size is SMALL or MEDIUM.
         * Interstitial and rewarded video are forced to FULLSCREEN whatever size was passed. For
         * any other format, a null size yields two entries, MEDIUM then SMALL, each with its own
         * copy of the ids. For example, BANNER with a null size and ids a,b gives a MEDIUM entry
         * and a SMALL entry, both holding a,b.
         */
        public static List<Entry> of(AdNetworkType network, AdTypes.AdFormat format, AdTypes.AdSize2 size, String... moreIds) {
            List<Entry> v = new ArrayList<Entry>();

            if (AdNetworkType.FAN.equals(network) && AdTypes.AdFormat.NATIVE.equals(format)) {
                if (!AdTypes.AdSize2.SMALL.equals(size) && !AdTypes.AdSize2.MEDIUM.equals(size)) {
                    return v;
                }
            }

            if (AdTypes.AdFormat.INTERSTITIAL.equals(format) || AdTypes.AdFormat.REWARDEDVIDEO.equals(format)) {
                size = AdTypes.AdSize2.FULLSCREEN;
            }

            if (size == null) {
                Entry e2 = new Entry();
                e2.network = network;
                e2.format = format;
                e2.size = AdTypes.AdSize2.MEDIUM;
                e2.ids = moreIds.clone();
                v.add(e2);

                size = AdTypes.AdSize2.SMALL;
            }

            {
                Entry e = new Entry();
                e.network = network;
                e.format = format;
                e.size = size;
                e.ids = moreIds.clone();
                v.add(e);
            }

            return v;
        }

        /**
         * Picks uniformly among the ids using a fresh Random on each call, so repeated calls may
         * return the same id; returns null when there are no ids.
         */
        public String pickId() {
            if (ids != null && ids.length != 0) {
                return ids[(new Random()).nextInt(ids.length)];
            }

            return null;
        }
    }
}
