/*
 * Checks JsonUtils.parseColor: six hex digits get full alpha, a leading # is optional, eight
 * digits carry their own alpha, and empty, short or non-hex input gives 0, which is fully
 * transparent.
 */
package com.bytedance.android.utils;

import static org.junit.Assert.assertEquals;

import com.bytedance.android.utils.Extensions.Common.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtensionsTest {
    @Test
    public void parsesColoursWithOrWithoutHashAndBadOnesAsTransparent() {
        // "D9D9D9" has no alpha byte, so 0xFF is put in front.
        assertEquals(0xFFD9D9D9, JsonUtils.parseColor("D9D9D9"));
        assertEquals(0xFF102030, JsonUtils.parseColor("#102030"));
        assertEquals(0x80FF0000, JsonUtils.parseColor("#80FF0000"));
        assertEquals(0, JsonUtils.parseColor(""));
        assertEquals(0, JsonUtils.parseColor("#12"));
        assertEquals(0, JsonUtils.parseColor("GGGGGG"));
    }
}
