/*
 * Runs one-time SDK setup with the given context: the volume observer, the screen state listener,
 * device info and session tracking. Calls after the first one do nothing.
 */
package com.bytedance.android.init;

import android.content.Context;
import android.os.Handler;

import com.bytedance.android.environment.DeviceInfo;
import com.bytedance.android.hyprmxcontrol.OmSdkHelper;
import com.bytedance.android.measurement.ScreenStateListener;
import com.bytedance.android.measurement.SessionTracker;
import com.bytedance.android.measurement.VolumeTracker;
import com.bytedance.android.volume.VolumeCalculator;

public class SdkInitializer {
    public boolean initialized;

    public void init(Context context) {
        // A null context fails here, before the flag is set, so the call can be made again.
        OmSdkHelper.Support.INSTANCE.checkNotNull(context, "Application Context cannot be null");
        if (!this.initialized) {
            // The flag is set before the setup steps, so if a later step throws, further calls
            // will not retry it.
            this.initialized = true;
            VolumeTracker host = VolumeTracker.getInstance();

            VolumeCalculator volumeCalculator = host.calculatorFactory.createCalculator();
            // new Handler() binds to the calling thread's Looper, so init must run on a thread
            // that has one, or the constructor throws.
            host.volumeObserver = host.observerFactory.createObserver(new Handler(), context, volumeCalculator, host);
            ScreenStateListener.instance.register(context);
            DeviceInfo.init(context);
            SessionTracker.instance.start(context);
        }
    }

    public boolean isInitialized() {
        return this.initialized;
    }
}
