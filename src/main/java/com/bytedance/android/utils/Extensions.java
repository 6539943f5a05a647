/*
 * Nested static holders group the JSON helpers under Extensions.Common.JsonUtils, and the private
 * constructors keep every level from being instantiated. optStringOrNull defers to
 * JsonExtensions.optString, and parseColor makes sure of a leading '#' before handing the text to
 * Android's Color.parseColor.
 */
package com.bytedance.android.utils;

import android.graphics.Color;

import com.bytedance.android.utils.json.extensions.JsonExtensions;

import org.json.JSONObject;

public final class Extensions {
    private Extensions() {
    }

    public static final class Common {
        private Common() {
        }

        public static final class JsonUtils {
            private JsonUtils() {
            }

            public static String optStringOrNull(JSONObject json, String key) {
                return JsonExtensions.optString(json, key);
            }

            /**
             * Parses #RRGGBB, #AARRGGBB or the same digits without '#' ("D9D9D9" gives 0xFFD9D9D9).
             * Empty or malformed text gives 0 (transparent).
             */
            public static int parseColor(String color) {
                try {
                    // Only a missing '#' is added, so a bare color name such as "red" becomes
                    // "#red", fails, and gives 0. A null color throws NullPointerException at
                    // startsWith, before the try can catch anything.
                    return Color.parseColor(color.startsWith("#") ? color : "#" + color);
                } catch (IllegalArgumentException e) {
                    // Only IllegalArgumentException, which Color.parseColor throws for unknown or
                    // wrongly sized text, is turned into 0.
                    return 0;
                }
            }
        }
    }
}
