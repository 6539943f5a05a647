/*
 * Tests how the builder picks the network event for a CSM ad object. Each lambda gives its event a
 * network name. The expectations show that names are compared ignoring case and that the first
 * match in list order wins. A custom network is matched by its class name instead of its name, and
 * a network with no matching event gets null.
 */
package com.bytedance.android.rewarded;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.smaato.sdk.core.csm.CsmAdInteractor;
import com.smaato.sdk.core.csm.CsmAdObject;
import com.smaato.sdk.core.csm.CsmAdResponseParser;
import com.smaato.sdk.core.csm.Network;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.rewarded.csm.RewardedCsmAdPresenterImpl;
import com.smaato.sdk.rewarded.csm.SMARewardedNetworkEvent;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RewardedCsmAdPresenterBuilderTest {

    @Test
    public void pairsInteractorWithEventOfItsNetwork() {
        // Each lambda implements the event's single method with the network name it answers to.
        SMARewardedNetworkEvent alpha = () -> "Alpha";
        SMARewardedNetworkEvent beta = () -> "Beta";
        SMARewardedNetworkEvent betaAgain = () -> "beta";
        List<SMARewardedNetworkEvent> events = Arrays.asList(alpha, beta, betaAgain);
        Logger logger = new Logger() {};
        RewardedCsmAdPresenterBuilder builder =
                new RewardedCsmAdPresenterBuilder(CsmAdInteractor::new, events, new CsmAdResponseParser(), logger);

        // "BETA" matches both "Beta" and "beta" when case is ignored; beta is chosen because it
        // comes first in the list.
        CsmAdObject adObject = new CsmAdObject(new Network("BETA", "com.example.Other", false));
        RewardedCsmAdPresenterImpl presenter = (RewardedCsmAdPresenterImpl) builder.buildAdPresenter(adObject);
        assertSame(beta, presenter.networkEvent);
        assertSame(adObject, presenter.interactor.getAdObject());
        // The builder also passes its logger through and wraps the ad object in an interactor made
        // by the factory.
        assertSame(logger, presenter.logger);

        // A custom network is matched by its class name; a network with no event gets none.
        RewardedCsmAdPresenterImpl custom = (RewardedCsmAdPresenterImpl) builder.buildAdPresenter(
                new CsmAdObject(new Network("Beta", "alpha", true)));
        // With the custom flag true, the class name "alpha" is compared instead of the name
        // "Beta", so alpha is chosen.
        assertSame(alpha, custom.networkEvent);
        RewardedCsmAdPresenterImpl unknown = (RewardedCsmAdPresenterImpl) builder.buildAdPresenter(
                new CsmAdObject(new Network("Gamma", "Gamma", false)));
        // No event answers to "Gamma", so the presenter is built with a null event instead of
        // failing.
        assertNull(unknown.networkEvent);
    }
}
