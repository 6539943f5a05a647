/*
 * Holds one public final url string, set once by the constructor.
 */
package com.bytedance.android.vast;

/**
 * A script resource of a VAST verification.
 */
public final class VastResource {
    public final String url;

    public VastResource(String url) {
        this.url = url;
    }
}
