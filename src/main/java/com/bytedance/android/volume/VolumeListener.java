package com.bytedance.android.volume;

/**
 * Declares no methods; VolumeObserver casts instances to VolumeTracker before use.
 */
public interface VolumeListener {
}
