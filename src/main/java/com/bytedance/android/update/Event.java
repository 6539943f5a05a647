package com.bytedance.android.update;

/**
 * Marker type for events; declares no members.
 */
public interface Event {
}
