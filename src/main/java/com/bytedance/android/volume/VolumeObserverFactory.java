/*
 * Builds a VolumeObserver from the four arguments with no checks of its own; each call returns a
 * new instance.
 */
package com.bytedance.android.volume;

import android.content.Context;
import android.os.Handler;

public class VolumeObserverFactory {
    public VolumeObserverFactory() {
    }

    public VolumeObserver createObserver(Handler handler, Context context, VolumeCalculator calculator, VolumeListener listener) {
        return new VolumeObserver(handler, context, calculator, listener);
    }
}
