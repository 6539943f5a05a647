/*
 * Builds and runs one full-screen interstitial ad request for an AdPresenter2. show() calls
 * buildRequest(), which replaces activeRequest with a session whose network priorities are
 * reshuffled on every build from each network's remaining daily quota. show() then loads that
 * session and shows it once loaded. When the ad closes, ShowCounts is increased so that later
 * builds see less quota for that network. Most early exits end in presenter.finish() or in
 * destroying the request, and activeRequest is the one mutable field shared by these methods and
 * the callbacks.
 */
package com.bytedance.android.ads3;

import android.content.Intent;

import com.bytedance.android.adbridge.AppContext;
import com.bytedance.android.adbridge.AppUtils;
import com.bytedance.android.adbridge.NativeStringResolver;
import com.bytedance.android.adconfig.AdConfig;
import com.bytedance.android.adconfig.AdConfig2;
import com.bytedance.android.adconfig.AdListeners;
import com.bytedance.android.adconfig.AdSession;
import com.bytedance.android.adconfig.AdTypes;
import com.bytedance.android.tracking.AppSignatureTracker;
import com.hot.tower.adplat.AdNetworkType;

import java.util.List;
import java.util.Random;

public class InterstitialAdScheduler {
    // 插屏广告单元
    static public String adUnitId = NativeStringResolver.resolveString("");

    /**
     * Holds the current session, or null when none is pending; each rebuild or cancel destroys the
     * old session before nulling it.
     */
    public AdSession activeRequest = null;

    private AdPresenter2 presenter = null;

    public InterstitialAdScheduler(AdPresenter2 presenter) {
        this.presenter = presenter;
    }

    /**
     * Leaves activeRequest null when no network is available, and show() then finishes the
     * presenter instead of loading.
     */
    private void buildRequest() {
        // 销毁旧请求
        if (activeRequest != null) {
            activeRequest.destroy();
            activeRequest = null;
        }

        // 检查可用平台
        List<AdNetworkType> availables = presenter.getAvailableNetworks();
        if (availables == null || availables.isEmpty()) {
            // 无可用平台
            return;
        }

        AdConfig.ConfigBuilder configBuilder = new AdConfig.ConfigBuilder();
        configBuilder.setFormats(AdTypes.AdFormat.INTERSTITIAL)
                    .setSize(AdTypes.AdSize2.FULLSCREEN)
                    .setNetworks(availables.toArray(new AdNetworkType[]{}));

            // 各平台的剩余额度, 用作随机选择的权重
            final long admobRemaining = AdConfig2.getInstance().getDailyQuota(AdNetworkType.ADMOB) - ShowCounts.getCount(AdNetworkType.ADMOB);
            final long fanRemaining = AdConfig2.getInstance().getDailyQuota(AdNetworkType.FAN) - ShowCounts.getCount(AdNetworkType.FAN);
            final long applovinRemaining = AdConfig2.getInstance().getDailyQuota(AdNetworkType.APPLOVIN) - ShowCounts.getCount(AdNetworkType.APPLOVIN);
            final long ironsourceRemaining = AdConfig2.getInstance().getDailyQuota(AdNetworkType.IRONSOURCE) - ShowCounts.getCount(AdNetworkType.IRONSOURCE);
            final long pangleRemaining = AdConfig2.getInstance().getDailyQuota(AdNetworkType.PANGLE) - ShowCounts.getCount(AdNetworkType.PANGLE);
            final long adcolonyRemaining = AdConfig2.getInstance().getDailyQuota(AdNetworkType.ADCOLONY) - ShowCounts.getCount(AdNetworkType.ADCOLONY);
            // 默认优先级
            configBuilder.setPriority(AdNetworkType.ADMOB, AdTypes.AdFormat.INTERSTITIAL, 210);
            // Base order is ADMOB 210, FAN 201, APPLOVIN 110, IRONSOURCE 101, PANGLE 10, ADCOLONY
            // 1. Below, at most one member of each pair is raised, so the other member keeps its
            // base value.
            configBuilder.setPriority(AdNetworkType.FAN, AdTypes.AdFormat.INTERSTITIAL, 201);
            configBuilder.setPriority(AdNetworkType.APPLOVIN, AdTypes.AdFormat.INTERSTITIAL, 110);
            configBuilder.setPriority(AdNetworkType.IRONSOURCE, AdTypes.AdFormat.INTERSTITIAL, 101);
            configBuilder.setPriority(AdNetworkType.PANGLE, AdTypes.AdFormat.INTERSTITIAL, 10);
            configBuilder.setPriority(AdNetworkType.ADCOLONY, AdTypes.AdFormat.INTERSTITIAL, 1);
            // 随机数 0-199 提升 ADMOB/FAN, 200-299 提升 APPLOVIN/IRONSOURCE, 300-309 提升 PANGLE/ADCOLONY; 每组内按剩余额度加权选一个
            final long roll = new Random().nextInt(310);
            // For example, roll 250 gives the chosen ADMOB/FAN network 299, the chosen
            // APPLOVIN/IRONSOURCE network 1000 and the chosen PANGLE/ADCOLONY network 99, so every
            // chosen network still outranks all base values. A pair whose remaining sum is zero or
            // less is skipped, which also keeps nextInt's bound positive.
            if (admobRemaining + fanRemaining > 0) {
                int admobFanPriority = (roll < 200? 1000 : 299);  // 小于200提高权重, 大于等于200降低权重
                // With admobRemaining 3 and fanRemaining 1, the pick falls in 0..3: 0 to 2 selects
                // ADMOB and 3 selects FAN, giving odds of 3 to 1.
                final long admobFanPick = new Random().nextInt((int) (admobRemaining + fanRemaining));
                if (admobFanPick < admobRemaining) {
                    configBuilder.setPriority(AdNetworkType.ADMOB, AdTypes.AdFormat.INTERSTITIAL, admobFanPriority);
                } else if (admobFanPick < admobRemaining + fanRemaining) {
                    configBuilder.setPriority(AdNetworkType.FAN, AdTypes.AdFormat.INTERSTITIAL, admobFanPriority);
                }
            }
            if (applovinRemaining + ironsourceRemaining > 0) {
                int applovinIronsourcePriority = (roll >= 200 && roll < 300? 1000 : 199);  // 小于200或大于等于300降低权重, 200到300之间提高权重
                final long applovinIronsourcePick = new Random().nextInt((int) (applovinRemaining + ironsourceRemaining));
                if (applovinIronsourcePick < applovinRemaining) {
                    configBuilder.setPriority(AdNetworkType.APPLOVIN, AdTypes.AdFormat.INTERSTITIAL, applovinIronsourcePriority);
                } else {
                    configBuilder.setPriority(AdNetworkType.IRONSOURCE, AdTypes.AdFormat.INTERSTITIAL, applovinIronsourcePriority);
                }
            }
            if (pangleRemaining + adcolonyRemaining > 0) {
                int pangleAdcolonyPriority = (roll >= 300? 1000 : 99);  // 大于等于300提高权重, 小于300降低权重
                final long pangleAdcolonyPick = new Random().nextInt((int) (pangleRemaining + adcolonyRemaining));
                if (pangleAdcolonyPick < pangleRemaining) {
                    configBuilder.setPriority(AdNetworkType.PANGLE, AdTypes.AdFormat.INTERSTITIAL, pangleAdcolonyPriority);
                } else {
                    configBuilder.setPriority(AdNetworkType.ADCOLONY, AdTypes.AdFormat.INTERSTITIAL, pangleAdcolonyPriority);
                }
            }
        activeRequest = new AdSession.SessionBuilder()
                .setPlacementId(adUnitId)
                .setConfig(configBuilder.build())
                .build();
    }

    public void cancel() {
        if (activeRequest != null) {
            activeRequest.destroy();
            activeRequest = null;
        }
    }

    /**
     * Every call starts a fresh request, because buildRequest() destroys any earlier one.
     */
    public void show() {
        buildRequest();
        if (activeRequest == null) {
            presenter.finish();
            return;
        }

        // An inactive presenter gets neither a load nor finish(); the request is only discarded.
        if (!presenter.isActive()) {
            activeRequest.destroy();
            activeRequest = null;
            return;
        }
        activeRequest.load(presenter.getActivity(), new AdListeners.LoadCallback() {
            @Override
            public void onFailed(AdNetworkType network, AdTypes.AdFormat format, Object adObject, Object... payloads) {
                super.onFailed(network, format, adObject, payloads);
                // Only a failure with no network opens the configured fallback URL before
                // finishing; a failure from a named network just finishes.
                if (network == null) {
                    AppUtils.openUrlInBrowser(presenter.getActivity(), AdConfig2.getInstance().getFallbackUrl());
                }
                presenter.finish();
            }

            @Override
            public void onLoaded(AdNetworkType network, AdTypes.AdFormat format, Object adObject, Object... payloads) {
                super.onLoaded(network, format, adObject, payloads);
                // Activity is checked again once loading completes, so a presenter that became
                // inactive in the meantime gets no ad and no finish().
                if (!presenter.isActive()) {
                    return;
                }

                presenter.onResumed();

                activeRequest.show(presenter.getActivity(), new AdListeners.ShowCallback() {
                    @Override
                    public void onShow(AdNetworkType network, AdTypes.AdFormat format, Object adObject, Object... payloads) {
                        super.onShow(network, format, adObject, payloads);
                    }

                    @Override
                    public void onClick(AdNetworkType network, AdTypes.AdFormat format, Object adObject, Object... payloads) {
                        super.onClick(network, format, adObject, payloads);
                        // A click ends the presenter at once; the close handler below never calls
                        // finish().
                        presenter.finish();
                    }

                    @Override
                    public void onClose(AdNetworkType network, AdTypes.AdFormat format, Object adObject, Object... payloads) {
                        super.onClose(network, format, adObject, payloads);
                        // Counting the show here lowers this network's remaining quota, so its
                        // weight in the next buildRequest() drops, and the weight can reach zero.
                        ShowCounts.increaseCount(network);
                        AppContext.getApplication().sendBroadcast(new Intent(AdPresenter2.dismissAction));
                        AppSignatureTracker.track(network.toString(), adUnitId);
                    }
                });
            }
        });
    }
}
