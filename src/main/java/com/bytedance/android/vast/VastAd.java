/*
 * An immutable holder, set once by its constructor, with getters that return the stored values.
 * getVerifications hands back the same list object the constructor received.
 */
package com.bytedance.android.vast;

import java.util.List;

/**
 * A VAST video ad as the measurement needs it: its verifications and whether it can be skipped.
 */
public final class VastAd {
    private final List<VastVerification> verifications;
    private final boolean skippable;
    /**
     * Not checked against skippable, so an ad that cannot be skipped still keeps whatever offset
     * it was built with.
     */
    private final float skipOffset;

    /**
     * @param skipOffset seconds after which the ad can be skipped; read only when skippable.
     */
    public VastAd(List<VastVerification> verifications, boolean skippable, float skipOffset) {
        this.verifications = verifications;
        this.skippable = skippable;
        this.skipOffset = skipOffset;
    }

    public List<VastVerification> getVerifications() {
        return verifications;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public float getSkipOffset() {
        return skipOffset;
    }
}
