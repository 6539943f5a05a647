package com.bytedance.android.provider;

/**
 * Returns value of given T type
 */
public interface ValueProvider<T> {

    /**
     * The interface sets no rule on caching, nulls or repeated calls.
     */
    T get();

}
