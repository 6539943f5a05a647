/*
 * Checks StaticCueTimeline built from parallel arrays of cues and ascending start times. Each cue
 * holds until the next time, and a null entry means nothing is shown.
 */
package com.bytedance.android.cues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bytedance.android.text.Cue;

import java.util.List;

import org.junit.Test;

public class StaticCueTimelineTest {

    @Test
    public void givesCueInForceAtEachTime() {
        Cue first = new Cue("first");
        Cue third = new Cue("third");
        StaticCueTimeline timeline = new StaticCueTimeline(new Cue[] {first, null, third}, new long[] {0, 1000, 2000});

        // Before the first time, no cue is in force.
        assertTrue(timeline.getCues(-1).isEmpty());
        assertEquals(List.of(first), timeline.getCues(0));
        assertEquals(List.of(first), timeline.getCues(999));
        // At exactly 1000 the null entry takes over, so a boundary belongs to the later slot.
        assertTrue(timeline.getCues(1000).isEmpty());
        assertEquals(List.of(third), timeline.getCues(5000));

        // Before the first time, the next event is index 0.
        assertEquals(0, timeline.getNextEventTimeIndex(-1));
        assertEquals(1, timeline.getNextEventTimeIndex(0));
        assertEquals(2, timeline.getNextEventTimeIndex(1500));
        // At or past the last time there is no next event, reported as -1.
        assertEquals(-1, timeline.getNextEventTimeIndex(2000));
        assertEquals(2000, timeline.getEventTime(2));
        assertThrows(IllegalArgumentException.class, () -> timeline.getEventTime(3));
    }
}
