// Stand-in for the measurement SDK's enum of the creative types.
package com.bytedance.android.adsession;

public enum CreativeType {
    VIDEO
}
