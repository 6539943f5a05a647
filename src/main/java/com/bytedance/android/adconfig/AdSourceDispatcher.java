/*
 * load ends any earlier run, sorts a copy of the entries and walks them in loadNext. Each
 * attempt's callbacks carry that attempt's number, so only the current attempt can move the queue
 * on or end the run. finish clears the queue and the callback and raises the counter, which makes
 * every outstanding callback stale; destroy does the same after releasing the pending ad. Each
 * load calls the caller back at most once, and not at all if destroy comes first.
 */
package com.bytedance.android.adconfig;

import android.content.Context;

import com.bytedance.android.ads2.AdNetworkManager;
import com.hot.tower.adplat.AdNetworkType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The waterfall: tries the config's entries one after another, highest priority first, and passes
 * on the first load. A failed network is destroyed and the next one tried; when none is left the
 * caller gets one onFailed with a null network.
 */
public class AdSourceDispatcher implements AdSession.Loader {
    /**
     * Sent as the only extra argument of the final onFailed, so the caller can tell which
     * placement ran out of networks.
     */
    private final String placementId;

    /**
     * Null when no run is active; the loop treats null as finished.
     */
    private List<AdConfig.Entry> queue = null;
    private int next = 0;
    // Counts the attempts; a callback from an attempt that is no longer the current one is ignored.
    private int attempt = 0;
    /**
     * The adapter and handle of the attempt in flight, kept so destroy and a failure can release
     * its ad.
     */
    private AdNetworkManager.AdNetworkAdapter pendingAdapter = null;
    private Object pendingHandle = null;
    private AdListeners.LoadCallback callback = null;

    public AdSourceDispatcher(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public void load(Context context, final AdConfig config, AdListeners.LoadCallback callback) {
        // Ends any earlier run first: its pending ad is destroyed and its callbacks become stale.
        destroy();
        // Sorting this copy leaves the config's own list in its original order.
        List<AdConfig.Entry> entries = new ArrayList<AdConfig.Entry>(config.getEntries());
        // A stable sort: entries of equal priority keep their order.
        Collections.sort(entries, new Comparator<AdConfig.Entry>() {
            @Override
            public int compare(AdConfig.Entry a, AdConfig.Entry b) {
                // Comparing b before a gives descending order, so priorities 5, 1, 3 are tried as
                // 5, 3, 1.
                return Integer.compare(config.getPriority(b.network, b.format), config.getPriority(a.network, a.format));
            }
        });
        this.queue = entries;
        this.next = 0;
        this.callback = callback;
        // loadNext can finish synchronously; with no entries, the caller gets onFailed(null, null,
        // null, placementId) before load returns.
        loadNext(context);
    }

    private void loadNext(final Context context) {
        while (queue != null && next < queue.size()) {
            // next moves on before the attempt, so after a failure loadNext resumes with the
            // following entry.
            final AdConfig.Entry entry = queue.get(next++);
            final AdNetworkManager.AdNetworkAdapter adapter = AdNetworkManager.getInstance().getAdapter(entry.network);
            // A network with no registered adapter, such as ADCOLONY, is skipped without an
            // attempt.
            if (adapter == null) {
                continue;
            }
            // For example, with attempt at 4 this try becomes 5; if its callback arrives after the
            // next try has made attempt 6, then 5 != 6 and the callback returns.
            final int current = ++attempt;
            pendingAdapter = adapter;
            Object handle = adapter.load(context, entry.format, entry.size, entry.pickId(), new AdListeners.LoadCallback() {
                @Override
                public void onFailed(AdNetworkType network, AdTypes.AdFormat format, Object adObject, Object... args) {
                    if (current != attempt) {
                        return;
                    }
                    adapter.destroy(pendingHandle);
                    pendingAdapter = null;
                    pendingHandle = null;
                    loadNext(context);
                }

                @Override
                public void onLoaded(AdNetworkType network, AdTypes.AdFormat format, Object adObject, Object... args) {
                    if (current != attempt) {
                        return;
                    }
                    // Taken before finish clears the field, because the caller's onLoaded may
                    // start a new load on this dispatcher, and that load must not be cleared
                    // afterwards.
                    AdListeners.LoadCallback outer = callback;
                    finish();
                    outer.onLoaded(network, format, adObject, args);
                }
            });
            // If the adapter answered inside load, attempt has already moved on, either to the
            // next entry's try or through finish, so this loop stops and leaves the state to that
            // path.
            if (current != attempt) {
                return; // it has answered already
            }
            // A handle means the attempt is in flight; the loop stops here and resumes only from
            // its callback.
            if (handle != null) {
                pendingHandle = handle;
                return;
            }
            // No handle: the adapter does not serve this entry and will not call back.
            pendingAdapter = null;
        }

        // Reached when every remaining entry was skipped or gave no handle.
        if (queue != null) {
            AdListeners.LoadCallback outer = callback;
            finish();
            outer.onFailed(null, null, null, placementId);
        }
    }

    private void finish() {
        // Raising attempt turns any callback still outstanding into a stale one.
        attempt++;
        queue = null;
        callback = null;
        pendingAdapter = null;
        pendingHandle = null;
    }

    @Override
    public void destroy() {
        // Both must be set, since an attempt whose adapter returned no handle has nothing to
        // destroy.
        if (pendingAdapter != null && pendingHandle != null) {
            pendingAdapter.destroy(pendingHandle);
        }
        finish();
    }
}
