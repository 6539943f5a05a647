/*
 * Marker subtype carrying a type parameter T, still declaring no members.
 */
package com.bytedance.android.callback;

public interface ParameterizedMarker<T> extends Marker {
}
