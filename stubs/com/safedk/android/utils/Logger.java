// Stand-in for SafeDK's logger: the SDK's trace lines are dropped.
package com.safedk.android.utils;

public class Logger {
    public static void d(String message) {
    }
}
