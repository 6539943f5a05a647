/*
 * A process-wide singleton list of placement entries, filled once at start and read as a fallback
 * source.
 */
package com.bytedance.android.adconfig;

import android.text.TextUtils;

import com.hot.tower.adplat.AdNetworkType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The placements the app registers at start; a session uses them when neither its own config nor
 * the remote one lists entries.
 */
public class AdSourceRegistry {
    private static volatile AdSourceRegistry instance = null;

    /**
     * A CopyOnWriteArrayList lets adds and reads come from different threads without a lock, and
     * each read works on a snapshot.
     */
    private final List<AdConfig.Entry> sources = new CopyOnWriteArrayList<AdConfig.Entry>();

    public static AdSourceRegistry getInstance() {
        if (instance == null) {
            synchronized (AdSourceRegistry.class) {
                if (instance == null) {
                    instance = new AdSourceRegistry();
                }
            }
        }

        return instance;
    }

    /** Empty ids are skipped, as for remote entries; a placement with no id adds nothing. */
    public void addSources(AdNetworkType network, AdTypes.AdFormat format, AdTypes.AdSize2 size, String... ids) {
        List<String> vIds = new ArrayList<String>();
        if (ids != null) {
            for (String id : ids) {
                // For example, ids "a", "" and null keep only "a"; if every id is empty or null,
                // nothing is added.
                if (!TextUtils.isEmpty(id)) {
                    vIds.add(id);
                }
            }
        }
        if (!vIds.isEmpty()) {
            // One addAll call on the copy-on-write list, so a reader sees either none or all of
            // this call's entries.
            sources.addAll(AdConfig.Entry.of(network, format, size, vIds.toArray(new String[0])));
        }
    }

    public List<AdConfig.Entry> getSources() {
        // A new ArrayList on each call, so a caller can sort or change it without touching the
        // registry.
        return new ArrayList<AdConfig.Entry>(sources);
    }

    /** Drops every source (a new start). */
    public void clear() {
        sources.clear();
    }
}
