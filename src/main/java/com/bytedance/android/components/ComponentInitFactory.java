/*
 * Wraps a fixed object as a Firebase ComponentFactory; create passes it and the container to
 * Component.NXc, then returns that same object on every call.
 */
package com.bytedance.android.components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ComponentInitFactory implements ComponentFactory {
    public final Object target;

    public ComponentInitFactory(Object target) {
        this.target = target;
    }

    @Override
    public final Object create(ComponentContainer container) {
        Component.NXc(target, container);
        return target;
    }
}
