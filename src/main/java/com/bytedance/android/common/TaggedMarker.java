package com.bytedance.android.common;

/**
 * Marker interface.
 */
public interface TaggedMarker {
}
