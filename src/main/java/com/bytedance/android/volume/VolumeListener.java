package com.bytedance.android.volume;

/**
 * Declares no methods; VolumeObserver casts instances to g before use.
 */
public interface VolumeListener {
}
