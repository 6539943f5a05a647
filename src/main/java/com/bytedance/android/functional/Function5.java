package com.bytedance.android.functional;

import kotlin.Function;

/**
 * Function with 5 parameters and specified return type.
 *
 */
public interface Function5<P1, P2, P3, P4, P5, R> extends Function<R> {

}
