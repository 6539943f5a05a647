/*
 * Reads one key of an org.json object as nullable text, keeping absent keys and JSON null apart
 * from the string "null".
 */
package com.bytedance.android.utils.json.extensions;

import org.json.JSONObject;

public final class JsonExtensions {
    private JsonExtensions() {
    }

    /**
     * The value under key as text, or null when the key is absent or holds JSON null. An object
     * or array value gives its JSON text.
     */
    public static String optString(JSONObject json, String key) {
        Object value = json.opt(key);
        // JSONObject.NULL is a sentinel object, not Java null, so both checks are needed. Without
        // the second, a JSON null would come back as the text "null".
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        return value.toString();
    }
}
