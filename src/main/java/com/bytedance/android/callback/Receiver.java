/*
 * Invocable returning V, adding no members of its own.
 */
package com.bytedance.android.callback;

public interface Receiver<V> extends Invocable<V> {
}
