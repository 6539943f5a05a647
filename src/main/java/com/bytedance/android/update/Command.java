package com.bytedance.android.update;

/**
 * Marker type for commands passed to PlacementLoader.execute; no members.
 */
public interface Command {
}
