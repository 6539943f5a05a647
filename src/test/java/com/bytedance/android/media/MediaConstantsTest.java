/*
 * Checks conversion between microseconds and milliseconds in MediaConstants, the fixed buffer
 * size, and LongPair's equality and its rejection of a negative first value.
 */
package com.bytedance.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaConstantsTest {

    @Test
    public void convertsTimeUnitsAndPassesSentinels() {
        // Conversion truncates toward zero: 1999 µs gives 1 ms, and -1999 µs gives -1 ms.
        assertEquals(1, MediaConstants.usToMs(1999));
        assertEquals(-1, MediaConstants.usToMs(-1999));
        assertEquals(5000, MediaConstants.msToUs(5));
        // Long.MIN_VALUE + 1 and Long.MIN_VALUE come back unchanged instead of being scaled by
        // 1000.
        assertEquals(-9223372036854775807L, MediaConstants.usToMs(-9223372036854775807L));
        assertEquals(Long.MIN_VALUE, MediaConstants.msToUs(Long.MIN_VALUE));
        assertEquals(6396, MediaConstants.BUFFER_SIZE);

        assertEquals(new LongPair(1, 2), new LongPair(1, 2));
        assertThrows(IllegalArgumentException.class, () -> new LongPair(-1, 0));
    }
}
