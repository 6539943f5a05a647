// Stand-in for the measurement SDK's enum of the impression types.
package com.bytedance.android.adsession;

public enum ImpressionType {
    BEGIN_TO_RENDER
}
