package com.bytedance.android.functional;

import kotlin.Function;

/**
 * Function with 0 parameters and specified return type.
 *
 */
public interface Function0<R> extends Function<R> {

    /**
     * Called with no arguments, and each call returns an R.
     */
    R invoke();

}
