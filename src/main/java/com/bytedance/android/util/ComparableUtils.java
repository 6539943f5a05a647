package com.bytedance.android.util;

/**
 * This class contains utils to compare comparable objects.
 *
 */
public class ComparableUtils {
    /**
     * This method is null safe way to compare comparable object (you can pass nulls and you won't have null exception).
     * This method has same logic as {@link Comparable#compareTo}, but null object is always less then non null object.
     * If both objects are null or both objects are same (it is the same reference) - then they are equal.
     * ! Before comparison objects will be casted to one common type.
     *
     * @param obj1 the first object to be compared.
     * @param obj2 the second object to be compared.
     * @return a negative integer, zero, or a positive integer as the
     * first argument is less than, equal to, or greater than the
     * second.
     */
    @SuppressWarnings("unchecked")
    public static final <T extends Comparable<?>> int compareNullSafe(final T obj1, final T obj2) {
        // Reference equality also covers the case where both are null, and it returns before
        // compareTo is ever called.
        if (obj1 == obj2) {
            //If both objects are the same
            return 0;
        } else if (obj1 == null) {
            // A null value sorts before any non-null value.
            return -1;
        } else if (obj2 == null) {
            return 1;
        } else {
            // The unchecked cast is only checked at runtime, so mismatched types throw
            // ClassCastException here.
            return ((Comparable<T>) obj1).compareTo(obj2);
        }
    }
}
