// Stand-in for the measurement SDK's enum of video ad positions.
package com.bytedance.android.media;

public enum Position {
    STANDALONE("standalone");

    public final String value;

    Position(String value) {
        this.value = value;
    }
}
