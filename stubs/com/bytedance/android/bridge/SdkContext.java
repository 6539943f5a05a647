// Stand-in for the measurement SDK's holder of the application context.
package com.bytedance.android.bridge;

import android.content.Context;

import com.bytedance.android.environment.DeviceInfo;

public final class SdkContext {
    public static final SdkContext INSTANCE = new SdkContext();

    /** The application context given to DeviceInfo.init. */
    public Context getContext() {
        return DeviceInfo.context;
    }
}
