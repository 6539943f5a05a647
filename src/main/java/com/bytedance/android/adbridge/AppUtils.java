/*
 * Static helpers: a Handler on the main thread, created on first use and then reused, and a way to
 * open a URL in the browser from any context.
 */
package com.bytedance.android.adbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AppUtils {
    private static volatile Handler mainHandler = null;

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the Handler
     * exists, and the second check inside the lock stops two threads from each creating one.
     */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (AppUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    /** Opens the URL in the browser; an empty URL is ignored. */
    public static void openUrlInBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as the Application, which has no task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If no app handles the view intent, startActivity throws ActivityNotFoundException, and
        // this method does not catch it.
        context.startActivity(intent);
    }
}
