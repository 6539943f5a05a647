/*
 * Lifecycle states: Uninitialized and Initialized hold no data and expose shared INSTANCE objects,
 * while Running holds the DraraTixController2 in use. Subclasses call super(null), which picks the
 * marker constructor that just delegates to the no-arg one.
 */
package com.bytedance.android.update;

import com.bytedance.android.ad.DraraTixController2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class HyprState {

    public static final class Uninitialized extends HyprState {
        public static final Uninitialized INSTANCE = new Uninitialized();

        public Uninitialized() {
            super(null);
        }
    }

    public static final class Initialized extends HyprState {
        public static final Initialized INSTANCE = new Initialized();

        public Initialized() {
            super(null);
        }
    }

    public static final class Running extends HyprState {

        public final DraraTixController2 draraTixController;

        public Running(DraraTixController2 draraTixController) {
            super(null);
            // A null controller throws here, so draraTixController is never null once constructed.
            Intrinsics.checkNotNullParameter(draraTixController, "draraTixController");
            this.draraTixController = draraTixController;
        }
    }

    public HyprState() {
    }

    public HyprState(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
