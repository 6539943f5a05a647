/*
 * Checks that the three component factories and the two registrar providers only hold an object:
 * each hands back, by identity, the object it was built with, whatever container is passed.
 */
package com.bytedance.android.components;

import static org.junit.Assert.assertSame;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;

import org.junit.Test;

public class ComponentFactoriesTest {

    @Test
    public void factoriesAndProvidersHandBackWhatTheyHold() {
        Object target = new Object();
        ComponentContainer container = new ComponentContainer() {};
        // assertSame compares references, so a copy or a wrapper of the target would fail these
        // checks.
        assertSame(target, new ComponentBindFactory(target).create(container));
        assertSame(target, new ComponentInitFactory(target).create(container));
        assertSame(target, new ComponentSetupFactory(target).create(container));

        ComponentRegistrar registrar = new ComponentRegistrar() {};
        assertSame(registrar, new RegistrarProvider(registrar).get());
        assertSame(registrar, new RegistrarRuntimeProvider(registrar).get());
    }
}
