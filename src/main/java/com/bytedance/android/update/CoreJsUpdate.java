package com.bytedance.android.update;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Outcome of a core JS update; only Updated holds the new script text.
 */
public abstract class CoreJsUpdate {

    public static final class Updated extends CoreJsUpdate {

        public final String newCoreJs;

        public Updated(String str) {
            super(null);
            // A null script throws before the field is set.
            Intrinsics.checkNotNullParameter(str, "newCoreJS");
            this.newCoreJs = str;
        }
    }

    public static final class UpdateFailed extends CoreJsUpdate {

        public UpdateFailed(String str) {
            super(null);
            Intrinsics.checkNotNullParameter(str, "error");
        }
    }

    public CoreJsUpdate() {
    }

    public CoreJsUpdate(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
