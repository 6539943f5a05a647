package com.bytedance.android.tracking;

/**
 * Declares no methods; createTracker exists only on TrackerFactoryImpl.
 */
public interface TrackerFactory {
}
