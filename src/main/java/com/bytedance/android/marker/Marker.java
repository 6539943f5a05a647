/*
 * Declares an empty marker interface with no members to implement.
 */
package com.bytedance.android.marker;

public interface Marker {
}
