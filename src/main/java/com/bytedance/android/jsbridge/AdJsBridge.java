/*
 * Declares the ad events and requests a bridge receives, most carrying a string payload and one a
 * closable flag, with no behavior of its own.
 */
package com.bytedance.android.jsbridge;

public interface AdJsBridge {
    void abort(String context);

    void adDidComplete();

    void closeAd();

    void endOMSession();

    void pageReady();

    void payoutComplete();

    void presentDialog(String presentDialogJsonString);

    void setClosable(boolean closable);

    void setRecoveryPostParameters(String params);

    void setTrampoline(String trampoline);

    void startOMSession(String sessionData);

    void startWebtraffic(String webTrafficJsonString);
}
