// Stand-in for Firebase's component runtime hooks: each one is a no-op here.
package com.google.firebase.components;

public final class ComponentRuntime {
    public static void rFc(ComponentRegistrar registrar) {
    }

    public static final class Builder {
        public static void NXc(ComponentRegistrar registrar) {
        }
    }
}
