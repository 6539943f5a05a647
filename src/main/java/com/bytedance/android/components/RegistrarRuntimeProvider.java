/*
 * Supplies a fixed ComponentRegistrar as a Firebase Provider; each get call first passes it to
 * ComponentRuntime.rFc, then returns that same registrar instance.
 */
package com.bytedance.android.components;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.inject.Provider;

public final class RegistrarRuntimeProvider implements Provider {
    public final ComponentRegistrar registrar;

    public RegistrarRuntimeProvider(ComponentRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public final Object get() {
        ComponentRuntime.rFc(registrar);
        return registrar;
    }
}
