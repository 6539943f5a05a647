/*
 * Adapts the Google Mobile Ads SDK to the AdNetworkAdapter contract for banners and interstitials.
 * The constructor sets test device ids and initializes the SDK. load builds an AdView or
 * InterstitialAd, queues its request on the main handler and returns it at once as the handle that
 * callers later pass to show, isReady and destroy. Each ad keeps a load-phase listener until show
 * swaps in a show-phase one, so load events and show events reach different callbacks.
 */
package com.bytedance.android.ads;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bytedance.android.adbridge.AppContext;
import com.bytedance.android.adbridge.AppUtils;
import com.bytedance.android.adconfig.AdListeners.LoadCallback;
import com.bytedance.android.adconfig.AdListeners.ShowCallback;
import com.bytedance.android.adconfig.AdTypes.AdFormat;
import com.bytedance.android.adconfig.AdTypes.AdSize2;
import com.bytedance.android.ads2.AdNetworkManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.hot.tower.adplat.AdNetworkType;
import com.kuafu.a.lib.R;
import com.safedk.android.internal.special.SpecialsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * AdMob adapter. The Object handles it returns are AdView for banners and InterstitialAd for
 * interstitials. show, isReady and destroy dispatch on those types.
 */
public class AdMobAdapter implements AdNetworkManager.AdNetworkAdapter {
    /**
     * Builds the test device list from two string resources and skips any that are empty, so with
     * one empty and one set the list holds a single id. The configuration is applied before
     * initialize.
     */
    public AdMobAdapter(Application app, String hash) {
        List<String> ids = new ArrayList<>();
        String id = app.getString(R.string.F);
        if (!TextUtils.isEmpty(id)) {
            ids.add(id);
        }
        id = app.getString(R.string.G);
        if (!TextUtils.isEmpty(id)) {
            ids.add(id);
        }

        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(ids).build());
        MobileAds.initialize(app);
    }

    private AdView createBannerAd(Context ctx, AdSize2 size, String id, LoadCallback loader) {
        // AdSize2.SMALL.equals(size) tolerates a null size; any size other than SMALL, null
        // included, gets a medium rectangle.
        AdSize banner = AdSize2.SMALL.equals(size) ? AdSize.BANNER : AdSize.MEDIUM_RECTANGLE;
        final AdView view = new AdView(ctx);
        view.setAdListener(new BannerListener(this, loader, view));
        view.setAdUnitId(id);
        view.setAdSize(banner);
        // The request is sent later from the main handler, so the view returned below is not yet
        // loaded and its outcome arrives through BannerListener.
        AppUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                AdRequest.Builder builder = new AdRequest.Builder();
                // Debug builds add a fixed test device to each request, on top of the ids set in
                // the constructor.
                if (AppContext.debugEnabled) {
                    builder.addTestDevice("E2BC0AAFB4F9A67A2384843AB8D5F8EA");
                }
                view.loadAd(builder.build());
            }
        });
        return view;
    }

    private void showInterstitial(InterstitialAd ad, ShowCallback listener) {
        // Replacing the load listener routes open, close and leave-application events to the
        // ShowCallback; it comes before the show call so early events do not reach the old
        // listener.
        ad.setAdListener(new InterstitialAdListener2(this, listener, ad));
        SpecialsBridge.interstitialAdShow(ad);
    }

    /**
     * Same flow as the banner: unit id and listener are set first, the request is posted to the
     * main handler, and the still-unloaded ad is returned as the handle.
     */
    private InterstitialAd createInterstitialAd(Context ctx, String id, LoadCallback listener) {
        final InterstitialAd ad = new InterstitialAd(ctx);
        InterstitialLoadListener wrapper = new InterstitialLoadListener(this, listener, ad);
        ad.setAdUnitId(id);
        ad.setAdListener(wrapper);
        AppUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                AdRequest.Builder builder = new AdRequest.Builder();
                if (AppContext.debugEnabled) {
                    builder.addTestDevice("E2BC0AAFB4F9A67A2384843AB8D5F8EA");
                }
                ad.loadAd(builder.build());
            }
        });
        return ad;
    }

    /**
     * Does nothing for a null view, a view with no parent, or a parent that is not a ViewGroup.
     */
    public static void removeFromParent(@Nullable View child) {
        if (child != null) {
            if (child.getParent() != null && child.getParent() instanceof ViewGroup) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
        }
    }

    private void attachBanner(AdView ad, ViewGroup parent, ShowCallback listener) {
        // The banner may still hang in a container from an earlier show, and Android rejects
        // addView for a view that already has a parent, so it is detached first.
        removeFromParent(ad);
        if (listener != null) {
            listener.onClose(getNetworkType(), AdFormat.BANNER, ad, ad.getAdUnitId());
        }
        // Swapping in BannerClickListener ends load-phase reporting for this view.
        ad.setAdListener(new BannerClickListener(this, listener, ad));
        parent.addView(ad);
    }

    @Override
    public void destroy(Object object) {
        if (object != null) {
            // An interstitial has nothing to release; only a banner's view is destroyed.
            if (object instanceof AdView) {
                ((AdView) object).destroy();
            }
        }
    }

    @Override
    public void show(Object token, Object object, AdSize2 size, ShowCallback listener) {
        if (object != null) {
            if (object instanceof AdView) {
                if (token instanceof ViewGroup) {
                    attachBanner((AdView) object, (ViewGroup) token, listener);
                }
            } else if (object instanceof InterstitialAd) {
                showInterstitial((InterstitialAd) object, listener);
            }
        }
    }

    @Override
    public AdNetworkType getNetworkType() {
        return AdNetworkType.ADMOB;
    }

    @Override
    public Object load(Context ctx, AdFormat format, AdSize2 size, String key, LoadCallback listener) {
        if (!TextUtils.isEmpty(key) && ctx != null) {
            switch (format) {
                case BANNER:
                    return createBannerAd(ctx, size, key, listener);
                case INTERSTITIAL:
                    return createInterstitialAd(ctx, key, listener);
            }
        }
        return null;
    }

    @Override
    public boolean isReady(Object object) {
        if (object instanceof AdView) {
            return true;
        } else if (object instanceof InterstitialAd) {
            return ((InterstitialAd) object).isLoaded();
        }
        return false;
    }
}
