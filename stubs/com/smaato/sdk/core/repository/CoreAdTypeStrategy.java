// Stand-in for the Smaato SDK's ad-type strategy: the key fields and what a strategy supplies.
package com.smaato.sdk.core.repository;

import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.util.Objects;

public abstract class CoreAdTypeStrategy {
    protected final String publisherId;
    protected final String adSpaceId;

    protected CoreAdTypeStrategy(String publisherId, String adSpaceId) {
        this.publisherId = Objects.requireNonNull(publisherId);
        this.adSpaceId = Objects.requireNonNull(adSpaceId);
    }

    public abstract Class<? extends AdPresenter> getAdPresenterClass();

    public abstract Iterable<?> getParams();
}
