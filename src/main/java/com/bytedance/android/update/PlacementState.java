/*
 * Placement loading states: Idle is a shared data-free instance, Loading holds the core JS URL and
 * a sub-version, Ready holds the placement JSON text, and Failed only validates its error
 * argument. Every subclass passes null to the marker constructor, which delegates to the no-arg
 * one.
 */
package com.bytedance.android.update;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class PlacementState {

    public static final class Ready extends PlacementState {

        public final String placementJSON;

        public Ready(String placementJSON) {
            super(null);
            // The null check runs before assignment, so a Ready always has a non-null
            // placementJSON.
            Intrinsics.checkNotNullParameter(placementJSON, "placementJSON");
            this.placementJSON = placementJSON;
        }
    }

    public static final class Failed extends PlacementState {

        public Failed(String error) {
            super(null);
            Intrinsics.checkNotNullParameter(error, "error");
        }
    }

    public static final class Loading extends PlacementState {

        public final String coreJsUrl;
        public final int subVersion;

        public Loading(String coreJsUrl, int jsVersion, int subVersion) {
            super(null);
            Intrinsics.checkNotNullParameter(coreJsUrl, "coreJSURL");
            this.coreJsUrl = coreJsUrl;
            this.subVersion = subVersion;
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

    public PlacementState(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
