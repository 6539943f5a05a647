// Stand-in for Firebase's component hooks: each one is a no-op here.
package com.google.firebase.components;

public final class Component {
    public static void hBS(Object target, ComponentContainer container) {
    }

    public static void NXc(Object target, ComponentContainer container) {
    }

    public static void UTx(Object target, ComponentContainer container) {
    }
}
