/*
 * Empty tag interface with no members; implementing it adds no behavior.
 */
package com.bytedance.android.callback;

public interface Marker {
}
