/*
 * A marker interface that declares no methods for implementers to provide.
 */
package com.bytedance.android.hyprmxcontrol;

public interface EventListener {
}
