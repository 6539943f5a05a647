// Stand-in for the measurement SDK's enum of the kind of session context.
package com.bytedance.android.adsession;

public enum AdSessionContextType {
    NATIVE
}
