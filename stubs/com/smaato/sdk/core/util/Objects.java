// Stand-in for the Smaato SDK's Objects helper: null checks as java.util.Objects makes them.
package com.smaato.sdk.core.util;

public final class Objects {
    public static <T> T requireNonNull(T object) {
        return java.util.Objects.requireNonNull(object);
    }
}
