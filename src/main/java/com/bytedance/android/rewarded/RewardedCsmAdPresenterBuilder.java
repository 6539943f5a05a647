/*
 * Builds presenters for rewarded ads from client-side mediation. It gives the base builder a
 * factory lambda that pairs each ad interactor with the network event for that interactor's
 * network. The parent receives the logger, response parser and object-to-interactor function. The
 * lambda runs later, once per interactor, and looks up the matching event by name, ignoring case.
 */
package com.bytedance.android.rewarded;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.csm.CsmAdInteractor;
import com.smaato.sdk.core.csm.CsmAdObject;
import com.smaato.sdk.core.csm.CsmAdPresenterBuilderImpl;
import com.smaato.sdk.core.csm.CsmAdResponseParser;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.collections.Iterables;
import com.smaato.sdk.core.util.fi.Function;
import com.smaato.sdk.rewarded.csm.RewardedCsmAdPresenter;
import com.smaato.sdk.rewarded.csm.RewardedCsmAdPresenterImpl;
import com.smaato.sdk.rewarded.csm.SMARewardedNetworkEvent;

public final class RewardedCsmAdPresenterBuilder extends CsmAdPresenterBuilderImpl<RewardedCsmAdPresenter> {

    public RewardedCsmAdPresenterBuilder(
            @NonNull final Function<CsmAdObject, CsmAdInteractor> csmAdObjectCsmAdInteractorFunction,
            @NonNull final Iterable<SMARewardedNetworkEvent> rewardedNetworkEvents,
            @NonNull final CsmAdResponseParser csmAdResponseParser,
            @NonNull final Logger logger) {
        super(logger, csmAdResponseParser, csmAdObjectCsmAdInteractorFunction, interactor -> {
            // Custom CSM networks are matched by their class name, others by their network name
            final String networkName = interactor.getAdObject().getNetwork().isCustomCsmNetwork() ?
                    interactor.getAdObject().getNetwork().getClassName() :
                    interactor.getAdObject().getNetwork().getName();
            // The first event in iteration order whose name equals networkName, ignoring case, is
            // used, so an interactor on "Foo" picks an event named "foo".
            final SMARewardedNetworkEvent networkEvent = Iterables.filterFirst(rewardedNetworkEvents,
                    rewardedEvent -> rewardedEvent.getNetworkName().equalsIgnoreCase(networkName)
            );
            // The logger given to the parent builder is also handed to every presenter this lambda
            // creates.
            return new RewardedCsmAdPresenterImpl(interactor, logger, networkEvent);
        });
    }
}
