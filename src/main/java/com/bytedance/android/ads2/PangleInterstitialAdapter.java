/*
 * Adapts the Pangle full-screen video SDK as an interstitial source. The constructor creates one
 * TTAdNative from the application. load builds an AdSlot for the unit id, posts a PangleLoadAdTask
 * to the main handler and returns the slot at once. On success the TTFullScreenVideoAd, not the
 * slot, is delivered through onLoaded, and that ad object is what show and isReady expect.
 * Readiness is a single adLoaded flag shared by every ad this adapter loads: cleared when a load
 * starts and on destroy, set when a load succeeds.
 */
package com.bytedance.android.ads2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.android.adbridge.AppUtils;
import com.bytedance.android.adconfig.AdListeners;
import com.bytedance.android.adconfig.AdTypes;
import com.bytedance.android.adconfig.AdTypes.AdFormat;
import com.bytedance.android.adconfig.AdTypes.AdSize2;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.hot.tower.adplat.AdNetworkType;

public class PangleInterstitialAdapter implements AdNetworkManager.AdNetworkAdapter {

  /**
   * One native loader, reused for every load this adapter starts.
   */
  private final TTAdNative adNative;
  /**
   * Adapter-wide, not per ad: once a second load starts, isReady returns false even for the first,
   * already loaded ad, until some load succeeds again.
   */
  private boolean adLoaded;

  /**
   * appId is not used by this constructor.
   */
  public PangleInterstitialAdapter(Application application, String appId) {
    adNative = TTAdSdk.getAdManager().createAdNative(application);
  }

  /**
   * Only clears the shared readiness flag; the object passed in is neither examined nor released.
   */
  @Override
  public void destroy(Object mNative) {
    adLoaded = false;
  }

  /**
   * Runs on the main handler, starts the SDK request with the prepared slot and routes the outcome
   * back through the caller's load callback.
   */
  class PangleLoadAdTask implements Runnable {
    private final PangleInterstitialAdapter adapter;
    private final AdSlot slot;
    private final AdListeners.LoadCallback loadCallback;
    private final String codeId;

    class PangleLoadListener implements TTAdNative.FullScreenVideoAdListener {
      private final PangleLoadAdTask task;

      public PangleLoadListener(PangleLoadAdTask task) {
        this.task = task;
      }

      class PangleLoadErrorRunnable implements Runnable {
        private final PangleLoadListener listener;
        private final int errorCode;

        public PangleLoadErrorRunnable(PangleLoadListener listener, int errorCode) {
          this.listener = listener;
          this.errorCode = errorCode;
        }

        @Override
        public void run() {
          // A failure reports the AdSlot as the ad object, with the unit id and the SDK's integer
          // error code; the message text is not passed on.
          listener.task.loadCallback.onFailed(task.adapter.getNetworkType(), AdFormat.INTERSTITIAL, task.slot, task.codeId, this.errorCode);
        }
      }

      @Override
      public void onError(int code, String message) {
        AppUtils.getMainHandler().post(new PangleLoadErrorRunnable(this, code));
      }

      class PangleLoadSuccessRunnable implements Runnable {
        private final PangleLoadListener listener;
        private final TTFullScreenVideoAd ad;

        public PangleLoadSuccessRunnable(PangleLoadListener listener, TTFullScreenVideoAd ad) {
          this.listener = listener;
          this.ad = ad;
        }

        @Override
        public void run() {
          listener.task.loadCallback.onLoaded(listener.task.adapter.getNetworkType(), AdFormat.INTERSTITIAL, ad, listener.task.codeId);
        }
      }

      @Override
      public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        // Set before the onLoaded post, so isReady already returns true by the time the caller is
        // notified.
        task.adapter.adLoaded = true;
        AppUtils.getMainHandler().post(new PangleLoadSuccessRunnable(this, ttFullScreenVideoAd));
      }

      /**
       * Readiness is taken from the load event alone; the cached notification changes nothing.
       */
      @Override
      public void onFullScreenVideoCached() {
      }
    }

    public PangleLoadAdTask(PangleInterstitialAdapter adapter, AdSlot slot, AdListeners.LoadCallback loadCallback, String codeId) {
      this.adapter = adapter;
      this.slot = slot;
      this.loadCallback = loadCallback;
      this.codeId = codeId;
    }

    @Override
    public void run() {
      // Cleared before the request is made, so a load that fails leaves the adapter not ready.
      this.adapter.adLoaded = false;
      this.adapter.adNative.loadFullScreenVideoAd(this.slot, new PangleLoadListener(this));
    }
  }

  /**
   * Created per show call with that call's callback; each forwarded event is posted to the main
   * handler and passes the ad and 0.
   */
  class PangleInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    private final PangleInterstitialAdapter adapter;
    private final AdListeners.ShowCallback callback;
    private final TTFullScreenVideoAd ad;

    class PangleCloseRunnable implements Runnable {

      private final PangleInteractionListener listener;

      public PangleCloseRunnable(PangleInteractionListener listener) {
        this.listener = listener;
      }

      @Override
      public void run() {
        this.listener.callback.onClick(adapter.getNetworkType(), AdFormat.INTERSTITIAL, this.listener.ad, 0);
      }
    }

    class PangleShowRunnable implements Runnable {
      private final PangleInteractionListener listener;

      public PangleShowRunnable(PangleInteractionListener listener) {
        this.listener = listener;
      }

      @Override
      public void run() {
        this.listener.callback.onClose(adapter.getNetworkType(), AdFormat.INTERSTITIAL, this.listener.ad, 0);
      }
    }

    class PangleVideoBarClickRunnable implements Runnable {

      private final PangleInteractionListener listener;

      public PangleVideoBarClickRunnable(PangleInteractionListener listener) {
        this.listener = listener;
      }

      @Override
      public void run() {
        this.listener.callback.onShow(adapter.getNetworkType(), AdFormat.INTERSTITIAL, this.listener.ad, 0);
      }
    }

    public PangleInteractionListener(PangleInterstitialAdapter adapter, AdListeners.ShowCallback callback, TTFullScreenVideoAd ad) {
      this.adapter = adapter;
      this.callback = callback;
      this.ad = ad;
    }

    @Override
    public void onAdVideoBarClick() {
      AppUtils.getMainHandler().post(new PangleVideoBarClickRunnable(this));
    }

    @Override
    public void onAdClose() {
      AppUtils.getMainHandler().post(new PangleCloseRunnable(this));
    }

    /**
     * Video completion and skip events are not forwarded to the caller.
     */
    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onAdShow() {
      AppUtils.getMainHandler().post(new PangleShowRunnable(this));
    }

    @Override
    public void onSkippedVideo() {
    }
  }

  /**
   * context is unused; the slot asks for a non-express, vertical full-screen ad for the code id.
   */
  private AdSlot buildSlot(Context context, String codeId, AdListeners.LoadCallback loadCallback) {
    AdSlot slot = new AdSlot.Builder().setCodeId(codeId)
        .isExpressAd(false)
        .setOrientation(TTAdConstant.VERTICAL)
        .build();

    // Posting the load means it starts after this method returns, so the caller receives the slot
    // before any load callback can fire.
    AppUtils.getMainHandler().post(new PangleLoadAdTask(this, slot, loadCallback, codeId));

    return slot;
  }

  private void showFullScreen(final Activity activity, final TTFullScreenVideoAd ad, AdListeners.ShowCallback callback) {
    // The listener is attached before the display is posted, so show events from the SDK reach
    // this call's callback.
    ad.setFullScreenVideoAdInteractionListener(new PangleInteractionListener(this, callback, ad));
    AppUtils.getMainHandler().post(new Runnable() {
      @Override
      public void run() {
        ad.showFullScreenVideoAd(activity);
      }
    });
  }

  @Override
  public void show(Object activity, Object mNative, AdSize2 adSize, AdListeners.ShowCallback callback) {
    if (mNative == null) return;
    if (!(mNative instanceof TTFullScreenVideoAd)) return;
    TTFullScreenVideoAd fullScreenVideoAd = (TTFullScreenVideoAd) mNative;
    // activity is cast without a type check, so it must be an Activity; mNative must be the
    // TTFullScreenVideoAd delivered by onLoaded, not the AdSlot returned by load.
    showFullScreen((Activity) activity, fullScreenVideoAd, callback);
  }

  @Override
  public AdNetworkType getNetworkType() {
    return AdNetworkType.PANGLE;
  }

  @Override
  public Object load(Context context, AdTypes.AdFormat adFormat, AdSize2 adSize2, String unitId, AdListeners.LoadCallback loadCallback) {
    // An empty unit id, a null context or a non-interstitial format returns null without starting
    // a load.
    if (TextUtils.isEmpty(unitId) || context == null || adFormat != AdTypes.AdFormat.INTERSTITIAL) {
      return null;
    }
    return buildSlot(context, unitId, loadCallback);
  }

  @Override
  public boolean isReady(Object obj) {
    if (obj instanceof TTFullScreenVideoAd) {
      // Every TTFullScreenVideoAd gets the same adapter-wide answer; the AdSlot returned by load,
      // null and other objects are never ready.
      return this.adLoaded;
    }
    return false;
  }

}
