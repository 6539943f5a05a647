// Stand-in for the Smaato SDK's rewarded CSM presenter: holds its interactor and network event.
package com.smaato.sdk.rewarded.csm;

import com.smaato.sdk.core.csm.CsmAdInteractor;
import com.smaato.sdk.core.log.Logger;

public class RewardedCsmAdPresenterImpl implements RewardedCsmAdPresenter {
    public final CsmAdInteractor interactor;
    public final Logger logger;
    public final SMARewardedNetworkEvent networkEvent;

    public RewardedCsmAdPresenterImpl(CsmAdInteractor interactor, Logger logger, SMARewardedNetworkEvent networkEvent) {
        this.interactor = interactor;
        this.logger = logger;
        this.networkEvent = networkEvent;
    }
}
