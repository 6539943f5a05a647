package com.bytedance.android.functional;

import kotlin.Function;

/**
 * Function with 9 parameters and specified return type.
 *
 */
public interface Function9<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> extends Function<R> {


}
