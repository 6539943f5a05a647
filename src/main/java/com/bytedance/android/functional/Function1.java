package com.bytedance.android.functional;

import kotlin.Function;

/**
 * Function with 1 parameter and specified return type.
 *
 */
public interface Function1<P1, R> extends Function<R> {
    /**
     * Maps one P1 argument to an R result.
     */
    R invoke(P1 p1);
}
