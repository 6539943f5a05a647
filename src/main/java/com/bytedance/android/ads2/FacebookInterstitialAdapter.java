/*
 * Adapts the Facebook Audience Network interstitial SDK to the shared ad-network adapter
 * interface. Construction runs initSdk, which turns on test mode in debug builds. load accepts
 * only the interstitial format and an Activity context. It creates an InterstitialAd whose
 * listener is bound to a FacebookAdWrapper, starts loading on the UI thread and returns the
 * wrapper before loading finishes. show records the show callback in that wrapper and displays the
 * ad on the Activity's UI thread. Each SDK event reads the wrapper's current callbacks and, if one
 * is set, re-posts the call to the main handler.
 */
package com.bytedance.android.ads2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.android.adbridge.AppContext;
import com.bytedance.android.adbridge.AppUtils;
import com.bytedance.android.adbridge.NoOpLogger;
import com.bytedance.android.adconfig.AdListeners;
import com.bytedance.android.adconfig.AdTypes.AdFormat;
import com.bytedance.android.adconfig.AdTypes.AdSize2;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.hot.tower.adplat.AdNetworkType;

public class FacebookInterstitialAdapter implements AdNetworkManager.AdNetworkAdapter{

  /**
   * A null activity returns before the callback is stored, so the wrapper keeps whatever callback
   * it had before.
   */
  private void showInterstitial(Activity activity, final FacebookAdWrapper wrapper, AdListeners.ShowCallback showCallback) {
    if (activity == null) {
      return;
    }
    wrapper.callback = showCallback;
    // runOnUiThread runs the show at once when the caller is already on the UI thread and queues
    // it otherwise.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        wrapper.interstitialAd.show();
      }
    });
  }

  private FacebookAdWrapper loadInterstitial(Context context, String unitId, AdListeners.LoadCallback loadCallback) {
    // Returns null for an Application or any other non-Activity context, even though
    // InterstitialAd itself is built from a plain Context, because loading is scheduled with the
    // Activity's runOnUiThread.
    if (!(context instanceof Activity)) {
      return null;
    }
    final InterstitialAd interstitialAd = new InterstitialAd(context, unitId);
    final FacebookAdWrapper wrapper = new FacebookAdWrapper();
    wrapper.interstitialAd = interstitialAd;
    wrapper.loadCallback = loadCallback;
    wrapper.callback = null;
    InterstitialAdListener adListener = new InterstitialAdListener() {
      @Override
      public void onInterstitialDisplayed(Ad ad) {
        // no-op
      }

      @Override
      public void onInterstitialDismissed(Ad ad) {
        // The callback is read when the event fires, not when the listener is built, so a callback
        // set by a later show call is seen.
        final AdListeners.ShowCallback waitShowCallback = wrapper.callback;
        if (waitShowCallback != null) {
          AppUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
              // Passes an empty string as the unit id, as every event in this listener does.
              waitShowCallback.onClick(getNetworkType(), AdFormat.INTERSTITIAL, wrapper, "");
            }
          });
        }
      }

      @Override
      public void onError(Ad ad, AdError adError) {
        final AdListeners.LoadCallback waitLoadCallback = wrapper.loadCallback;
        if (waitLoadCallback != null) {
          AppUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
              // A failure reports the wrapper as the ad object and passes the SDK's error message
              // text as the error argument.
              waitLoadCallback.onFailed(getNetworkType(), AdFormat.INTERSTITIAL, wrapper, "",  adError.getErrorMessage());
            }
          });
        }
      }

      @Override
      public void onAdLoaded(Ad ad) {
        final AdListeners.LoadCallback waitLoadCallback = wrapper.loadCallback;
        if (waitLoadCallback != null) {
          AppUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
              waitLoadCallback.onLoaded(getNetworkType(), AdFormat.INTERSTITIAL, wrapper, "");
            }
          });
        }
      }

      @Override
      public void onAdClicked(Ad ad) {
        final AdListeners.ShowCallback waitShowCallback = wrapper.callback;
        if (waitShowCallback != null) {
          AppUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
              waitShowCallback.onShow(getNetworkType(), AdFormat.INTERSTITIAL, wrapper, "");
            }
          });
        }
      }

      @Override
      public void onLoggingImpression(Ad ad) {
        final AdListeners.ShowCallback waitShowCallback = wrapper.callback;
        if (waitShowCallback != null) {
          AppUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
              waitShowCallback.onClose(getNetworkType(), AdFormat.INTERSTITIAL, wrapper, "");
            }
          });
        }
      }
    };

    // The listener travels with the load config rather than being set on the ad; only the final
    // loadAd call moves onto the UI thread.
    final InterstitialAd.InterstitialAdLoadConfigBuilder config = interstitialAd.buildLoadAdConfig().withAdListener(adListener);
    ((Activity) context).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        interstitialAd.loadAd(config.build());
      }
    });

    return wrapper;
  }

  @Override
  public void destroy(Object mNative) {
    // Null and objects from other adapters are ignored without error.
    if (mNative == null) return;
    if (!(mNative instanceof FacebookAdWrapper)) return;

    FacebookAdWrapper wrapper = (FacebookAdWrapper) mNative;
    InterstitialAd interstitialAd = wrapper.interstitialAd;
    if (interstitialAd != null) {
      interstitialAd.destroy();
    }
  }

  @Override
  public void show(Object activity, Object ad, AdSize2 adSize, AdListeners.ShowCallback showCallback) {
    if (ad == null) return;
    if (!(ad instanceof FacebookAdWrapper)) return;
    // Any first argument that is not an Activity makes show return without storing the callback or
    // displaying anything.
    if (!(activity instanceof Activity)) return;
    showInterstitial((Activity) activity, (FacebookAdWrapper) ad, showCallback);
  }

  /**
   * The application argument is unused; construction only applies the SDK settings.
   */
  public FacebookInterstitialAdapter(Application application) {
    initSdk();
  }

  @Override
  public AdNetworkType getNetworkType() {
    return AdNetworkType.FAN;
  }

  @Override
  public Object load(Context context, AdFormat format, AdSize2 adSize2, String unitId, AdListeners.LoadCallback loadCallback) {
    if (context == null || TextUtils.isEmpty(unitId)) {
      return null;
    }

    // Any format other than interstitial yields null, and nothing is loaded.
    if (AdFormat.INTERSTITIAL.equals(format)) {
      return loadInterstitial(context, unitId, loadCallback);
    }

    return null;
  }

  @Override
  public boolean isReady(Object obj) {
    if (!(obj instanceof FacebookAdWrapper)) {
      return false;
    }

    FacebookAdWrapper wrapper = (FacebookAdWrapper) obj;

    InterstitialAd interstitialAd = wrapper.interstitialAd;
    // Ready only once the SDK reports the ad as loaded; a wrapper with no ad is never ready.
    return interstitialAd != null && interstitialAd.isAdLoaded();
  }

  public static class FacebookAdWrapper {
    public InterstitialAd interstitialAd;
    public AdListeners.LoadCallback loadCallback;
    public AdListeners.ShowCallback callback;
  }

  public void initSdk() {
    // Runs on every adapter construction, so the settings below are applied again each time an
    // adapter is created.
    NoOpLogger.reset();
    // In debug builds the SDK is marked as a debug build and asked for test ads.
    if (AppContext.debugEnabled) {
      AdSettings.setDebugBuild(true);
      AdSettings.setTestMode(true);
    }
  }
}
