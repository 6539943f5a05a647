// Stand-in for SafeDK's trace logger: the traces are dropped.
package com.safedk.android.utils;

public final class Logger {
    public static void d(String message) {
    }
}
