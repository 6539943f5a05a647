package com.bytedance.android.functional;

import kotlin.Function;

/**
 * Function with 2 parameters and specified return type.
 *
 */
public interface Function2<P1, P2, R> extends Function<R> {

    /**
     * Arguments are passed in order, p1 then p2.
     */
    R invoke(P1 p1, P2 p2);
}
