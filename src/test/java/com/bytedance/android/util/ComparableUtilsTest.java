/*
 * Checks that compareNullSafe puts null before any value, treats two nulls as equal, returns
 * exactly -1 or 1 when one side is null, and otherwise uses natural order.
 */
package com.bytedance.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ComparableUtilsTest {
    @Test
    public void nullSortsFirstAndValuesCompareNaturally() {
        assertEquals(0, ComparableUtils.compareNullSafe(null, null));
        assertEquals(-1, ComparableUtils.compareNullSafe(null, "a"));
        assertEquals(1, ComparableUtils.compareNullSafe("a", null));
        assertTrue(ComparableUtils.compareNullSafe("a", "b") < 0);
    }
}
