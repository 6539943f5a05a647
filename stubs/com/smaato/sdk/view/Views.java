// Stand-in for the Smaato SDK's view removers; a() empties every container that a remover was made for.
package com.smaato.sdk.view;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class Views {
    private static final Set<ViewGroup> containers = Collections.newSetFromMap(new WeakHashMap<>());

    public static void a() {
        for (ViewGroup container : new ArrayList<>(containers)) {
            container.removeAllViews();
        }
        containers.clear();
    }

    /** Removes views from one container. */
    public static final class a {
        private final ViewGroup container;

        public a(ViewGroup container) {
            this.container = container;
            containers.add(container);
        }

        public void b(View view) {
            container.removeView(view);
        }
    }

    /** Removes a view from its parent when the parent is of the given type. */
    public static final class b {
        private final Class<? extends ViewGroup> parentType;

        public b(Class<? extends ViewGroup> parentType) {
            this.parentType = parentType;
        }

        public void b(View view) {
            if (parentType.isInstance(view.getParent())) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }
}
