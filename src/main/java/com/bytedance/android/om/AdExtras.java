/*
 * Turns a JSON string into an immutable pair of a video flag and optional custom data. `fromJson`
 * on the `Companion` reads "forVideo" strictly and reads "customData" through the helper's
 * `optString`. Any failure, including a `JSONException` from bad JSON or a missing key, is
 * rethrown unchanged by `sneakyThrow`, so callers get checked exceptions that no signature
 * declares.
 */
package com.bytedance.android.om;

import com.bytedance.android.hyprmxcontrol.OmSdkHelper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class AdExtras {
    public static final Companion Companion = new Companion(null);
    public final boolean forVideo;
    public final String customData;

    public AdExtras(boolean forVideo, String customData) {
        this.forVideo = forVideo;
        this.customData = customData;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final AdExtras fromJson(String jsonString) {
            try {
                Intrinsics.checkNotNullParameter(jsonString, "jsonString");
                JSONObject jsonObject = new JSONObject(jsonString);
                // `getBoolean` throws when "forVideo" is absent, so {"customData":"x"} fails,
                // while "customData" is read with the helper's optional lookup.
                return new AdExtras(jsonObject.getBoolean("forVideo"),
                        OmSdkHelper.Support.INSTANCE.optString(jsonObject, "customData"));
            } catch (Throwable error) {
                throw sneakyThrow(error);
            }
        }

        // Rethrows checked exceptions such as JSONException without declaring them.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // Generics are erased, so this cast converts nothing: the original throwable
            // propagates as is, and the declared return value is never produced.
            throw (T) thrown;
        }
    }
}
