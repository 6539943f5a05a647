/*
 * An immutable value built once from a vendor key, a resource list and a parameters string, each
 * returned exactly as given.
 */
package com.bytedance.android.vast;

import java.util.List;

/**
 * One verification of a VAST ad: the vendor, its script resources and its parameters, if any.
 */
public final class VastVerification {
    private final String vendorKey;
    private final List<VastResource> resources;
    private final String verificationParameters;

    public VastVerification(String vendorKey, List<VastResource> resources, String verificationParameters) {
        this.vendorKey = vendorKey;
        this.resources = resources;
        this.verificationParameters = verificationParameters;
    }

    public String vendorKey() {
        return vendorKey;
    }

    /**
     * Typed as Iterable, so callers can only walk the resources; it is the same list the
     * constructor received.
     */
    public Iterable<VastResource> resources() {
        return resources;
    }

    public String verificationParameters() {
        return verificationParameters;
    }
}
