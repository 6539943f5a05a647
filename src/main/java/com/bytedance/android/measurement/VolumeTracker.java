/*
 * Holds one process-wide volume record: the singleton carries a calculator factory, an observer
 * factory and the last volume ratio, plus an observer and a session registry that stay null until
 * assigned. Observers built through observerFactory are registered with the content resolver
 * before they are returned, so they hear settings changes from the moment they exist.
 */
package com.bytedance.android.measurement;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;

import com.bytedance.android.registry.AdSessionRegistry;
import com.bytedance.android.volume.VolumeCalculator;
import com.bytedance.android.volume.VolumeCalculatorFactory;
import com.bytedance.android.volume.VolumeListener;
import com.bytedance.android.volume.VolumeObserver;
import com.bytedance.android.volume.VolumeObserverFactory;

/**
 * Keeps the device volume for the measurement sessions. VolumeObserver stores each new volume
 * here and publishes it to every session in the registry.
 */
public final class VolumeTracker implements VolumeListener {
    private static final VolumeTracker instance = new VolumeTracker();

    public final VolumeCalculatorFactory calculatorFactory = new VolumeCalculatorFactory();
    /** Each observer it creates is registered for changes of the system settings, volume included. */
    public final VolumeObserverFactory observerFactory = new VolumeObserverFactory() {
        @Override
        public VolumeObserver createObserver(Handler handler, Context context, VolumeCalculator calculator, VolumeListener listener) {
            VolumeObserver observer = super.createObserver(handler, context, calculator, listener);
            // notifyForDescendants is true, so the observer is called for every URI under the
            // system settings, not only for volume, and the registration is made on the
            // application context.
            context.getApplicationContext().getContentResolver()
                    .registerContentObserver(Settings.System.CONTENT_URI, true, observer);
            return observer;
        }
    };
    public VolumeObserver volumeObserver;
    /** The last volume ratio, 0 to 1. */
    public float deviceVolume;
    public AdSessionRegistry registry;

    public static VolumeTracker getInstance() {
        return instance;
    }
}
