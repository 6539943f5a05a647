package com.bytedance.android.functional;

import kotlin.Function;

/**
 * Function with 7 parameters and specified return type.
 *
 */
public interface Function7<P1, P2, P3, P4, P5, P6, P7, R> extends Function<R> {

}
