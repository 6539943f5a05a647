package com.bytedance.android.functional;

import kotlin.Function;

/**
 * Function with 3 parameters and specified return type.
 *
 */
public interface Function3<P1, P2, P3, R> extends Function<R> {

    /**
     * Named apply, not invoke, so callers must use apply here.
     */
    R apply(P1 p1, P2 p2, P3 p3);
}
