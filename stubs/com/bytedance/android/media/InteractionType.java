// Stand-in for the measurement SDK's enum of user interactions with a video ad.
package com.bytedance.android.media;

public enum InteractionType {
    CLICK("click");

    public final String value;

    InteractionType(String value) {
        this.value = value;
    }
}
