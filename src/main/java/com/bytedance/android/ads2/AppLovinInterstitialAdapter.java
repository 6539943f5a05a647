/*
 * Wraps the AppLovin MAX interstitial SDK behind the shared ad-network adapter interface. load
 * builds a MaxInterstitialAd for an Activity and packs it, with the caller's load callback, into
 * an AppLovinAdWrapper. It returns that wrapper at once, while the actual loadAd call is posted to
 * the main handler. The wrapper is the handle later given to isReady, show and destroy. show
 * stores the show callback in it, and the per-ad listener reads both callbacks from it as SDK
 * events arrive, re-posting load and display events to the main handler.
 */
package com.bytedance.android.ads2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.bytedance.android.adbridge.AppUtils;
import com.bytedance.android.adconfig.AdListeners;
import com.bytedance.android.adconfig.AdTypes;
import com.bytedance.android.adconfig.AdTypes.AdFormat;
import com.bytedance.android.adconfig.AdTypes.AdSize2;
import com.hot.tower.adplat.AdNetworkType;

public class AppLovinInterstitialAdapter implements AdNetworkManager.AdNetworkAdapter {
  public AppLovinInterstitialAdapter() {
  }

  /**
   * Per-ad handle returned by load; callback stays null until show assigns it, so show events that
   * arrive before then are dropped.
   */
  public static class AppLovinAdWrapper {
    public MaxInterstitialAd maxAd;
    public AdListeners.LoadCallback loadCallback;
    public AdListeners.ShowCallback callback;
  }

  /**
   * One instance per loaded ad, bound to that ad's wrapper; translates MAX listener events into
   * the bridge's load and show callbacks.
   */
  class AppLovinAdListener implements MaxAdListener {

    private final AdListeners.LoadCallback loadCallback;
    private final AppLovinAdWrapper wrapper;

    public AppLovinAdListener(AppLovinInterstitialAdapter adapter, AdListeners.LoadCallback loadCallback, AppLovinAdWrapper wrapper) {
      this.adapter = adapter;
      this.loadCallback = loadCallback;
      this.wrapper = wrapper;
    }

    class AppLovinLoadedRunnable implements Runnable {

      private final AppLovinAdListener listener;

      public AppLovinLoadedRunnable(AppLovinAdListener listener) {
        this.listener = listener;
      }

      @Override
      public void run() {
        // Reports the wrapper itself as the ad object, with the unit id read back from the
        // MaxInterstitialAd.
        this.listener.loadCallback.onLoaded(adapter.getNetworkType(), AdFormat.INTERSTITIAL, this.listener.wrapper, this.listener.wrapper.maxAd.getAdUnitId());
      }
    }

    private final AppLovinInterstitialAdapter adapter;

    class AppLovinLoadFailedRunnable implements Runnable {
      private final AppLovinAdListener listener;
      private final String adUnitId;
      private final MaxError error;


      public AppLovinLoadFailedRunnable(AppLovinAdListener listener, String adUnitId, MaxError error) {
        this.listener = listener;
        this.adUnitId = adUnitId;
        this.error = error;
      }

      @Override
      public void run() {
        // No wrapper is passed here, so the caller receives null as the ad object, along with the
        // unit id the SDK reported.
        this.listener.loadCallback.onFailed(adapter.getNetworkType(), AdFormat.INTERSTITIAL, null, adUnitId, this.error);
      }
    }

    class AppLovinDisplayedRunnable implements Runnable {

      private final AppLovinAdListener listener;

      public AppLovinDisplayedRunnable(AppLovinAdListener listener) {
        this.listener = listener;
      }

      @Override
      public void run() {
        AdListeners.ShowCallback callback = this.listener.wrapper.callback;
        // show has not been called on this wrapper yet, so there is no show callback to notify.
        if (callback == null) {
          return;
        }
        // Passes 0 as the last argument, where the other show events pass the unit id.
        callback.onClose(adapter.getNetworkType(), AdFormat.INTERSTITIAL, this.listener.wrapper, 0);
      }
    }


    @Override
    public void onAdLoaded(MaxAd ad) {
      AppUtils.getMainHandler().post(new AppLovinLoadedRunnable(this));

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
      AppUtils.getMainHandler().post(new AppLovinDisplayedRunnable(this));
    }

    @Override
    public void onAdHidden(MaxAd ad) {
      // Unlike the load and display events, this runs directly inside the SDK callback and is not
      // posted to the main handler.
      AdListeners.ShowCallback callback = this.wrapper.callback;
      if (callback == null) {
        return;
      }
      callback.onClick(adapter.getNetworkType(), AdFormat.INTERSTITIAL, this.wrapper, this.wrapper.maxAd.getAdUnitId());
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
      AppUtils.getMainHandler().post(new AppLovinLoadFailedRunnable(this, adUnitId, error));
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
      // Same direct, unposted dispatch as onAdHidden, with the ad's unit id.
      AdListeners.ShowCallback callback = this.wrapper.callback;
      if (callback == null) {
        return;
      }
      callback.onClick(adapter.getNetworkType(), AdFormat.INTERSTITIAL, this.wrapper, this.wrapper.maxAd.getAdUnitId());
    }
  }


  @Override
  public void destroy(Object mNative) {
    // Null, and wrappers from other adapters, are ignored; the wrapper's fields stay set after the
    // ad is destroyed.
    if (mNative instanceof AppLovinAdWrapper) {
      ((AppLovinAdWrapper) mNative).maxAd.destroy();
    }
  }

  @Override
  public void show(Object activity, Object mNative, AdSize2 adSize, AdListeners.ShowCallback callback) {
    if (mNative instanceof AppLovinAdWrapper) {
      AppLovinAdWrapper wrapper = (AppLovinAdWrapper) mNative;
      // Stored before showAd so that listener events raised during display find the callback.
      wrapper.callback = callback;
      wrapper.maxAd.showAd();
    }

  }

  @Override
  public AdNetworkType getNetworkType() {
    return AdNetworkType.APPLOVIN;
  }

  @Override
  public Object load(Context context, AdTypes.AdFormat adFormat, AdSize2 adSize, String adUnitId, AdListeners.LoadCallback loadCallback) {
    // Returns null for an empty unit id, a null or non-Activity context, or any format other than
    // interstitial, because the MaxInterstitialAd constructor takes an Activity.
    if (TextUtils.isEmpty(adUnitId) || context == null || adFormat != AdTypes.AdFormat.INTERSTITIAL || !(context instanceof Activity)) {
      return null;
    }
    final AppLovinAdWrapper wrapper = new AppLovinAdWrapper();
    final MaxInterstitialAd ad = new MaxInterstitialAd(adUnitId, (Activity) context);
    wrapper.maxAd = ad;
    wrapper.loadCallback = loadCallback;
    wrapper.callback = null;
    ad.setListener(new AppLovinAdListener(this, loadCallback, wrapper));
    // Loading is deferred to the main handler, so the wrapper returned below is not ready yet and
    // isReady stays false until the SDK finishes.
    AppUtils.getMainHandler().post(new Runnable() {

      public void run() {
        ad.loadAd();
      }
    });
    return wrapper;
  }


  @Override
  public boolean isReady(Object obj) {
    if (obj instanceof AppLovinAdWrapper) {
      // Readiness comes straight from the SDK; null and any object that is not an
      // AppLovinAdWrapper are never ready.
      return ((AppLovinAdWrapper) obj).maxAd.isReady();
    }
    return false;
  }
}
