package com.bytedance.android.update;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Placement status is one of Idle, Loading, Ready or Failed.
 */
public abstract class PlacementState {

    public static final class Ready extends PlacementState {

        public final String placementJSON;

        public Ready(String str) {
            super(null);
            // A null placement JSON throws before the field is set.
            Intrinsics.checkNotNullParameter(str, "placementJSON");
            this.placementJSON = str;
        }
    }

    public static final class Failed extends PlacementState {

        public Failed(String str) {
            super(null);
            Intrinsics.checkNotNullParameter(str, "error");
        }
    }

    public static final class Loading extends PlacementState {

        public final String coreJsUrl;
        public final int version;

        public Loading(String str, int i, int version) {
            super(null);
            // A null core JS URL throws before either field is set.
            Intrinsics.checkNotNullParameter(str, "coreJSURL");
            this.coreJsUrl = str;
            this.version = version;
        }
    }

    public static final class Idle extends PlacementState {
        public static final Idle INSTANCE = new Idle();

        public Idle() {
            super(null);
        }
    }

    public PlacementState() {
    }

    /**
     * The marker argument is ignored; it only gives subclasses a distinct constructor to chain to.
     */
    public PlacementState(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
