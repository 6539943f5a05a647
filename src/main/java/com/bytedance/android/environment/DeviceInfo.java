/*
 * Holds one static application context, set by init, next to a builder of a JSON device
 * description.
 */
package com.bytedance.android.environment;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application context and the device facts that the measurement sessions report.
 */
public final class DeviceInfo {
    /**
     * Null until init runs; a later init replaces it.
     */
    public static Context context;

    public static void init(Context context) {
        // Only the application context is stored, so an Activity passed in is not kept.
        DeviceInfo.context = context.getApplicationContext();
    }

    public static JSONObject toJson() throws JSONException {
        // Needs no init. An API level of 34 gives an osVersion of "34".
        return new JSONObject()
                .put("os", "Android")
                .put("osVersion", Integer.toString(Build.VERSION.SDK_INT))
                .put("deviceType", Build.MANUFACTURER + "; " + Build.MODEL);
    }
}
