/*
 * Describes a banner ad request keyed by publisher id, ad space id and an optional size, and tells
 * the core repository to use BannerAdPresenter. equals, hashCode and getParams all use these three
 * values, so strategies with the same ids and size act as the same key.
 */
package com.bytedance.android.banner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.ad.BannerAdPresenter;
import com.smaato.sdk.core.repository.CoreAdTypeStrategy;

import java.util.Arrays;

public final class BannerAdStrategy extends CoreAdTypeStrategy {

    @Nullable
    public final BannerAdSize adSize;

    public BannerAdStrategy(@NonNull String publisherId,  @NonNull String adSpaceId,  @Nullable BannerAdSize adSize) {
        super(publisherId, adSpaceId);
        this.adSize = adSize;
    }

    @Override
    public boolean equals(@Nullable final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || BannerAdStrategy.class != o.getClass()) {
            return false;
        }

        final BannerAdStrategy that = (BannerAdStrategy) o;

        if (!publisherId.equals(that.publisherId)) {
            return false;
        }

        if (!adSpaceId.equals(that.adSpaceId)) {
            return false;
        }

        // Reference comparison is enough here because BannerAdSize is an enum (it has ordinal()),
        // and two null sizes compare equal.
        return adSize == that.adSize;
    }

    @NonNull
    @Override
    public Class<? extends AdPresenter> getAdPresenterClass() {
        return BannerAdPresenter.class;
    }

    @NonNull
    @Override
    public Iterable getParams() {
        // A null size leaves out the third parameter instead of adding null; with a size, the list
        // is publisherId, adSpaceId and the size's ordinal.
        return adSize == null? Arrays.asList(publisherId, adSpaceId) : Arrays.asList(publisherId, adSpaceId, adSize.ordinal());
    }

    @Override
    public int hashCode() {
        int result = publisherId.hashCode();
        result = 31 * result + adSpaceId.hashCode();
        result = 31 * result + (adSize != null ? adSize.hashCode() : 0);
        return result;
    }
}
