// Stand-in for the Play install referrer client. There is no Play Store service here, so a
// connection is answered SERVICE_UNAVAILABLE and no referrer can be read.
package com.android.installreferrer.api;

import android.content.Context;

public class InstallReferrerClient {
    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored here, while the Play library binds its service through it.
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        listener.onInstallReferrerSetupFinished(InstallReferrerResponse.SERVICE_UNAVAILABLE);
    }

    public ReferrerDetails getInstallReferrer() {
        throw new IllegalStateException("not connected");
    }

    public void endConnection() {
    }

    public static class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }
}
