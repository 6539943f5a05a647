package com.bytedance.android.update;

/**
 * Marker type for commands passed to PlacementLoader.initialize; no members.
 */
public interface Command {
}
