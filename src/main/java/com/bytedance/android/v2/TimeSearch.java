/*
 * The floor and ceiling searches both rest on one binary search, firstIndexAbove, and then step
 * one place to land on an equal element when inclusive. The arrays must be sorted ascending.
 * scaleTimestamp multiplies and divides in BigInteger and narrows the result back to long.
 */
package com.bytedance.android.v2;

import java.math.BigInteger;

/**
 * Searches in ascending time arrays and timestamp scaling.
 */
public final class TimeSearch {

    /**
     * Index of the largest element below value, or, when inclusive and value is present, of its
     * first occurrence. With none, -1, or 0 when stayInBounds.
     */
    public static int binarySearchFloor(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        // With orEqual, firstIndexAbove finds the first element >= value, and the element one
        // before it is the last one < value. For [10, 20, 20, 30] and 20 that gives 1 - 1 = 0.
        int index = firstIndexAbove(array, value, true) - 1;
        // With duplicates this lands on the first equal element: index 1 in the example above.
        if (inclusive && index + 1 < array.length && array[index + 1] == value) {
            index++;
        }
        return stayInBounds ? Math.max(0, index) : index;
    }

    /**
     * Index of the smallest element above value, or, when inclusive and value is present, of its
     * last occurrence. With none, array.length, or array.length - 1 when stayInBounds.
     */
    public static int binarySearchCeil(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        // This is the first element > value. For [10, 20, 20, 30] and 20 that is 3, and inclusive
        // steps back to 2, the last 20.
        int index = firstIndexAbove(array, value, false);
        if (inclusive && index > 0 && array[index - 1] == value) {
            index--;
        }
        // On an empty array this gives -1 even with stayInBounds.
        return stayInBounds ? Math.min(array.length - 1, index) : index;
    }

    // The first index whose element is above value, or equal to it when orEqual.
    private static int firstIndexAbove(long[] array, long value, boolean orEqual) {
        int low = 0;
        int high = array.length;
        while (low < high) {
            // The unsigned shift halves the sum without turning negative when low + high exceeds
            // Integer.MAX_VALUE.
            int mid = (low + high) >>> 1;
            if (array[mid] < value || (!orEqual && array[mid] == value)) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        return low;
    }

    /**
     * timestamp * multiplier / divisor, without overflow in the product.
     */
    public static long scaleTimestamp(long timestamp, long multiplier, long divisor) {
        // divide truncates toward zero, longValue keeps only the low 64 bits of a quotient too big
        // for a long, and a zero divisor throws ArithmeticException.
        return BigInteger.valueOf(timestamp).multiply(BigInteger.valueOf(multiplier))
                .divide(BigInteger.valueOf(divisor)).longValue();
    }
}
