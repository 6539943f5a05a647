/*
 * Maps an ad's allowed-orientation key to one of three orientations, with ANY as the catch-all.
 */
package com.bytedance.android.adconfig2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum Orientation {
    PORTRAIT("portrait"),
    LANDSCAPE("landscape"),
    ANY("");

    public static final Parser PARSER = new Parser(null);
    /**
     * The JSON value that selects this constant; ANY's is the empty string.
     */
    public final String key;

    Orientation(String key) {
        this.key = key;
    }

    public static final class Parser {
        public Parser(DefaultConstructorMarker adapterComponentInvoker) {
        }

        /**
         * Matching is exact and case-sensitive: "portrait" and "landscape" map to their constants,
         * while "Portrait", "" or any other string gives ANY.
         */
        public final Orientation fromKey(String key) {
            Intrinsics.checkParameterIsNotNull(key, "key");
            Orientation portrait = Orientation.PORTRAIT;
            if (Intrinsics.areEqual(key, portrait.key)) {
                return portrait;
            }
            Orientation landscape = Orientation.LANDSCAPE;
            return Intrinsics.areEqual(key, landscape.key) ? landscape : Orientation.ANY;
        }
    }
}
