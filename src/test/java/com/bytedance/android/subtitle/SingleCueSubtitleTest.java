/*
 * Checks that a subtitle holding one cue shows it from time zero onward and has a single event
 * time at zero. EMPTY has no cues at all.
 */
package com.bytedance.android.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bytedance.android.text.Cue;

import java.util.List;

import org.junit.Test;

public class SingleCueSubtitleTest {

    @Test
    public void appliesItsCueFromTimeZero() {
        Cue cue = new Cue("only");
        SingleCueSubtitle subtitle = new SingleCueSubtitle(cue);

        assertTrue(subtitle.getCues(-1).isEmpty());
        assertEquals(List.of(cue), subtitle.getCues(0));
        // Before time zero, the next event is index 0, the cue at zero. From zero onward there is
        // none, so the result is -1, and index 1 is out of range and throws.
        assertEquals(0, subtitle.getNextEventTimeIndex(-1));
        assertEquals(-1, subtitle.getNextEventTimeIndex(0));
        assertThrows(IllegalArgumentException.class, () -> subtitle.getEventTime(1));
        assertTrue(SingleCueSubtitle.EMPTY.getCues(10).isEmpty());
    }
}
