/*
 * Empty marker interface; ModuleReferences holds one shared static reference of this type.
 */
package com.bytedance.android.hyprmxcontrol;

public interface ViewControllerMarker {
}
