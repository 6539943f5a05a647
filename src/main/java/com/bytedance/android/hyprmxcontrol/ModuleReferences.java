/*
 * Holds one shared marker, event listener and screen listener in static fields, and
 * clearReferences nulls all three.
 */
package com.bytedance.android.hyprmxcontrol;

public final class ModuleReferences {
    public static ViewControllerMarker sharedMarker;
    public static EventListener sharedFactory;
    public static ScreenListener sharedDependencies;

    public static void clearReferences() {
        sharedMarker = null;
        sharedFactory = null;
        sharedDependencies = null;
    }
}
