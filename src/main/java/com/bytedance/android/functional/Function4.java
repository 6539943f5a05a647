package com.bytedance.android.functional;

import kotlin.Function;

/**
 * Function with 4 parameters and specified return type.
 *
 */
public interface Function4<P1, P2, P3, P4, R> extends Function<R> {

    /**
     * Takes four arguments in declared order and returns an R.
     */
    R invoke(P1 p1, P2 p2, P3 p3, P4 p4);
}
