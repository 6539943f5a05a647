/*
 * Receives one text message per onMessage call.
 */
package com.bytedance.android.ad;

public interface MessageSink {
    void onMessage(String message);
}
