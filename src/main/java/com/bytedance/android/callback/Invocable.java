/*
 * Callback contract: call accepts any number of arguments and returns R.
 */
package com.bytedance.android.callback;

public interface Invocable<R> {
    R call(Object... args);
}
