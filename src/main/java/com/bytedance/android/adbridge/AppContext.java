/*
 * A static holder for the Application and its debuggable flag, both filled by init when the app
 * starts.
 */
package com.bytedance.android.adbridge;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * The app's Application and whether it is a debug build; set once at start.
 */
public class AppContext {
    public static boolean debugEnabled = false;
    private static Application application = null;

    public static void init(Application app) {
        application = app;
        // FLAG_DEBUGGABLE mirrors the manifest's debuggable setting, which debug builds turn on.
        debugEnabled = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static Application getApplication() {
        return application;
    }
}
