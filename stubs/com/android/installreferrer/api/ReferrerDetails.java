// Stand-in for the Play install referrer's answer (never given here: no connection succeeds).
package com.android.installreferrer.api;

public interface ReferrerDetails {
    String getInstallReferrer();

    long getReferrerClickTimestampSeconds();

    long getInstallBeginTimestampSeconds();
}
