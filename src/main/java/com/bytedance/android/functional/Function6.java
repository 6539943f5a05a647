package com.bytedance.android.functional;

import kotlin.Function;

/**
 * Function with 6 parameters and specified return type.
 *
 */
public interface Function6<P1, P2, P3, P4, P5, P6, R> extends Function<R> {

}
