/*
 * Adapts the IronSource SDK's interstitial support to the AdNetworkAdapter contract. The SDK takes
 * a single interstitial listener, so the adapter keeps one InterstitialState that load fills with
 * the unit id and load callback and returns as the handle, and that show completes with the show
 * callback. The listener registered in the constructor reads this state to route each SDK event,
 * clearing a callback after one-shot events. Only one interstitial is tracked at a time: a second
 * load overwrites the first's unit id and callbacks.
 */
package com.bytedance.android.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.android.adbridge.AppUtils;
import com.bytedance.android.adconfig.AdListeners.LoadCallback;
import com.bytedance.android.adconfig.AdListeners.ShowCallback;
import com.bytedance.android.adconfig.AdTypes.AdFormat;
import com.bytedance.android.adconfig.AdTypes.AdSize2;
import com.bytedance.android.ads2.AdNetworkManager;
import com.hot.tower.adplat.AdNetworkType;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSourceAdapter implements AdNetworkManager.AdNetworkAdapter {
    /**
     * Shared between the adapter and its SDK listener; load and show replace its fields, and the
     * next SDK event reads them.
     */
    public static class InterstitialState {
        public String adUnitId;
        public ShowCallback showListener;
        public LoadCallback loadListener;
    }

    public final InterstitialState state = new InterstitialState();

    public IronSourceAdapter() {
        // Ready, load-failure and opened events are posted to the main handler, while the close
        // and show-failure handlers below run on whatever thread the SDK calls them from.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                AppUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is taken and cleared before it runs, so repeated ready
                        // events for one load report at most once.
                        LoadCallback wrapper = state.loadListener;

                        state.loadListener = null;

                        if (wrapper == null) return;

                        wrapper.onLoaded(getNetworkType(), AdFormat.INTERSTITIAL, state, state.adUnitId);
                    }
                });
            }

            @Override
            public void onInterstitialAdLoadFailed(final IronSourceError ironSourceError) {
                AppUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike success, a failure leaves the load callback in place and passes a
                        // null handle, so a later ready event for the same load can still reach
                        // it.
                        if (state.loadListener == null) return;

                        state.loadListener.onFailed(getNetworkType(), AdFormat.INTERSTITIAL, null,
                            state.adUnitId, ironSourceError.getErrorCode());
                    }
                });
            }

            @Override
            public void onInterstitialAdOpened() {
                AppUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (state.showListener == null) return;

                        state.showListener.onClose(getNetworkType(), AdFormat.INTERSTITIAL, state, 0);
                    }
                });
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                // ignore ...
            }

            @Override
            public void onInterstitialAdClosed() {
                // Close and show failure both clear the show callback and report to it once with
                // the state as handle; a later event with no new show finds it null and returns.
                final ShowCallback wrapper = state.showListener;

                state.showListener = null;

                if (wrapper == null) return;

                wrapper.onClick(getNetworkType(), AdFormat.INTERSTITIAL, state, state.adUnitId);
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                final ShowCallback wrapper = state.showListener;

                state.showListener = null;

                if (wrapper == null) return;

                wrapper.onClick(getNetworkType(), AdFormat.INTERSTITIAL, state, state.adUnitId);
            }

            @Override
            public void onInterstitialAdClicked() {
                // ignore ...
            }
        });
    }

    @Override
    public void show(Object token, Object object, AdSize2 size, ShowCallback listener) {
        if (object instanceof InterstitialState) {
            InterstitialState state = (InterstitialState) object;

            // The callback is stored before the show call so events raised during showInterstitial
            // find it.
            state.showListener = listener;

            IronSource.showInterstitial(state.adUnitId);
        }
    }

    @Override
    public AdNetworkType getNetworkType() {
        return AdNetworkType.IRONSOURCE;
    }

    @Override
    public Object load(Context ctx, AdFormat format, AdSize2 size, String key, LoadCallback listener) {
        // Only interstitials are supported, and the context must be an Activity; any other format,
        // an empty key or a null context returns null.
        if (!TextUtils.isEmpty(key) && ctx != null && format == AdFormat.INTERSTITIAL && ctx instanceof Activity) {
            state.adUnitId = key;
            state.loadListener = listener;
            // Clearing the show callback keeps events left over from a previous show away from the
            // callers of this load.
            state.showListener = null;
            AppUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    IronSource.loadInterstitial();
                }
            });
            // Every successful load returns this same object, so earlier handles are equal to the
            // latest one.
            return state;
        }
        return null;
    }

    @Override
    public boolean isReady(Object object) {
        // Readiness comes from the SDK globally, so any InterstitialState handle gets the same
        // answer.
        if (object instanceof InterstitialState) {
            return IronSource.isInterstitialReady();
        }
        return false;
    }

    @Override
    public void destroy(Object object) {

    }
}
