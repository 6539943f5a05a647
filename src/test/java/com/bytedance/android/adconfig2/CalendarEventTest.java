/*
 * Checks how CalendarEvent.PARSER wraps its output in a Result. It is a Success carrying the event
 * and its nested RepeatRule, or a Failure for malformed JSON or for a recurrence that is not an
 * object.
 */
package com.bytedance.android.adconfig2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.android.common.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarEventTest {
    @Test
    public void calendarEventParsesWithItsRepeatRule() {
        Result<CalendarEvent> result = CalendarEvent.PARSER.parse("""
                {"summary": "Launch day", "location": "Online", "start": "2030-01-01T10:00:00Z",
                 "end": "2030-01-01T11:00:00Z",
                 "recurrence": {"frequency": "weekly", "interval": 2.9, "expires": "2030-06-01",
                                "daysInWeek": [1, 3], "monthsInYear": [1, "June"]}}""");
        CalendarEvent event = ((Result.Success<CalendarEvent>) result).value;
        assertEquals("Launch day", event.summary);
        assertEquals("Online", event.location);
        assertEquals("2030-01-01T11:00:00Z", event.end);
        assertNull(event.description);
        RepeatRule rule = event.recurrence;
        assertEquals("weekly", rule.frequency);
        // The interval 2.9 comes out as 2, so the fraction is dropped, not rounded up.
        assertEquals(2, rule.interval);
        assertEquals("2030-06-01", rule.expires);
        assertArrayEquals(new short[] {1, 3}, rule.daysInWeek);
        // An array holding a non-number is dropped whole; an absent one is empty.
        assertArrayEquals(new short[0], rule.monthsInYear);
        // daysInMonth was never given, so it shows the empty-array default noted above.
        assertArrayEquals(new short[0], rule.daysInMonth);

        // An event with no recurrence key still succeeds, with a null rule instead of an empty
        // one.
        assertNull(((Result.Success<CalendarEvent>) CalendarEvent.PARSER.parse("{}")).value.recurrence);
    }

    @Test
    public void malformedEventOrRuleFails() {
        // Truncated JSON does not throw here; it comes back as a Failure.
        assertTrue(CalendarEvent.PARSER.parse("{\"summary\": ") instanceof Result.Failure);
        // A recurrence given as a string fails the whole event, even though the event keys
        // themselves were fine. The failure message names the rule rather than the event.
        Result.Failure badRule = (Result.Failure) CalendarEvent.PARSER.parse("{\"recurrence\": \"weekly\"}");
        assertEquals("Exception parsing repeat rule.", badRule.message);
    }
}
