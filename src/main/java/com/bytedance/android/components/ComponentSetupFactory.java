/*
 * Wraps a fixed object as a Firebase ComponentFactory; each create call passes it and the
 * container to Component.UTx and returns the same object.
 */
package com.bytedance.android.components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ComponentSetupFactory implements ComponentFactory {
    public final Object target;

    public ComponentSetupFactory(Object target) {
        this.target = target;
    }

    @Override
    public final Object create(ComponentContainer container) {
        Component.UTx(target, container);
        return target;
    }
}
