/*
 * Outcome of a core JS update: Updated carries the new script text, and UpdateFailed only checks
 * its error message for non-null. Intrinsics.checkNotNullParameter throws before any field is set
 * when an argument is null.
 */
package com.bytedance.android.update;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class CoreJsUpdate {

    public static final class Updated extends CoreJsUpdate {

        public final String newCoreJs;

        public Updated(String newCoreJs) {
            super(null);
            Intrinsics.checkNotNullParameter(newCoreJs, "newCoreJS");
            this.newCoreJs = newCoreJs;
        }
    }

    public static final class UpdateFailed extends CoreJsUpdate {

        public UpdateFailed(String error) {
            super(null);
            Intrinsics.checkNotNullParameter(error, "error");
        }
    }

    public CoreJsUpdate() {
    }

    /**
     * Subclasses call super(null) to pick this overload, which just delegates to the no-arg
     * constructor.
     */
    public CoreJsUpdate(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
