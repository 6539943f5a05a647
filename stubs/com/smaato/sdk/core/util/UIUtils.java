// Stand-in for the Smaato SDK's size helpers: a missing size counts as 0; dp times density.
package com.smaato.sdk.core.util;

public final class UIUtils {
    public static float getNormalizedSize(Float size) {
        return size == null ? 0f : size;
    }

    public static float dpToPx(float dp, float density) {
        return dp * density;
    }
}
