/*
 * A process-wide map of string settings with typed getters that fall back to the caller's default
 * when a key is absent.
 */
package com.bytedance.android.adconfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remote settings, keyed "<placementId>_<key>" (values for formats, networks and entries are
 * JSON-array text). Nothing fills it yet, so every read gives its default until a value is set.
 */
public class RemoteConfigProvider {
    private static volatile RemoteConfigProvider instance = null;

    /**
     * ConcurrentHashMap cannot hold null values, which is why setValue removes the key rather than
     * storing null.
     */
    private final Map<String, String> values = new ConcurrentHashMap<String, String>();

    public static RemoteConfigProvider getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigProvider.class) {
                if (instance == null) {
                    instance = new RemoteConfigProvider();
                }
            }
        }

        return instance;
    }

    /** Stores a value; null removes the key. */
    public void setValue(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public boolean getBoolean(String key, boolean def) {
        String value = values.get(key);
        // Boolean.parseBoolean is true only for "true" in any letter case; any other stored text,
        // such as "1" or "yes", reads as false, not as def.
        return value == null ? def : Boolean.parseBoolean(value);
    }

    public String getString(String key, String def) {
        String value = values.get(key);
        // A stored empty string comes back as it is and is not replaced by def.
        return value == null ? def : value;
    }
}
