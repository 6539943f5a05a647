/*
 * Casts a plain Iterator to ListIterator without a check; an argument that is not a ListIterator
 * throws ClassCastException.
 */
package com.bytedance.android.iterator;

import java.util.Iterator;
import java.util.ListIterator;

/**
 * Provides utility methods on iterators.
 */
public final class Iterators {
    @SuppressWarnings({"unchecked", "RedundantCast"})
    public static <T> ListIterator<T> asListIterator(Iterator<T> iterator) {
        return (ListIterator)iterator;
    }


}
