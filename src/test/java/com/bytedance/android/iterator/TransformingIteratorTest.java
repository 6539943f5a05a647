/*
 * Checks TransformingListIterator through Lengths, which maps each string to its length. Moving in
 * either direction maps the element passed over, while indices and remove go to the backing
 * iterator. set and add are refused, and a null backing iterator is rejected at construction.
 */
package com.bytedance.android.iterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

import org.junit.Test;

public class TransformingIteratorTest {
    private static final class Lengths extends TransformingListIterator<String, Integer> {
        Lengths(ListIterator<String> backing) {
            super(backing);
        }

        @Override
        public Integer transform(String element) {
            return element.length();
        }
    }

    @Test
    public void mapsBothWaysAndRemovesFromTheSource() {
        List<String> words = new ArrayList<>(Arrays.asList("a", "bb", "ccc"));
        Lengths lengths = new Lengths(words.listIterator());
        assertEquals(Integer.valueOf(1), lengths.next());
        assertEquals(Integer.valueOf(2), lengths.next());
        // previous returns the element next just passed, "bb", so the length is 2 again and the
        // cursor goes back to index 1.
        assertEquals(Integer.valueOf(2), lengths.previous());
        assertEquals(1, lengths.nextIndex());
        lengths.next();
        // remove drops "bb", the element the last next returned, from the list itself.
        lengths.remove();
        assertEquals(Arrays.asList("a", "ccc"), words);
        assertThrows(UnsupportedOperationException.class, () -> lengths.set(5));
        assertThrows(UnsupportedOperationException.class, () -> lengths.add(5));
        assertThrows(NullPointerException.class, () -> new Lengths(null));
        // The cursor sits after "a", so next returns the length of "ccc", 3, and the end is
        // reached.
        lengths.next();
        assertFalse(lengths.hasNext());
    }
}
