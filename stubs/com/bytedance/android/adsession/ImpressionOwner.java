// Stand-in for the measurement SDK's enum of the owners of impression and media events.
package com.bytedance.android.adsession;

public enum ImpressionOwner {
    NATIVE
}
