package com.bytedance.android.functional;

import com.bytedance.android.function.ResultFunction;

/**
 * Function with 0 parameters and specified return type.
 *
 */
public interface Function0<R> extends ResultFunction<R> {

    /**
     * Called with no arguments, and each call returns an R.
     */
    R invoke();

}
