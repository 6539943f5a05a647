/*
 * Tests three value holders against one listener that records every value it receives:
 * ObservableValue, DistinctValue and DelayedValue. The main looper's clock is advanced by hand to
 * run DelayedValue's delayed deliveries.
 */
package com.bytedance.android.observable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.smaato.sdk.core.util.notifier.ChangeNotifier;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObservableValueTest {
    private final List<String> seen = new ArrayList<>();
    private final ChangeNotifier.Listener<String> listener = seen::add;

    @Test
    public void notifiesListenersOfNewValues() {
        ObservableValue<String> value = new ObservableValue<>("a");
        // Adding a listener delivers the current value at once, which is where "a" in the list
        // comes from.
        value.addListener(listener);
        value.newValue("b");
        // The repeated add delivers nothing again, and a single remove takes the listener out, so
        // "c" is never seen.
        value.addListener(listener);
        value.removeListener(listener);
        value.newValue("c");
        assertEquals(List.of("a", "b"), seen);
        assertEquals("c", value.getValue());

        DistinctValue<String> distinct = new DistinctValue<>("x");
        distinct.addListener(listener);
        // "x" equals the current value, so no notification goes out; the "x" in the list came from
        // addListener.
        distinct.newValue("x");
        distinct.newValue("y");
        assertEquals(List.of("a", "b", "x", "y"), seen);
    }

    @Test
    public void delayedValueDeliversOnlyTheLastOfQuickValues() {
        DelayedValue<String> value = new DelayedValue<>("0", new Handler(Looper.getMainLooper()), 500);
        value.addListener(listener);
        // Each new value restarts the 500 ms wait: "2" arrives at 200 ms, so delivery falls due at
        // 700 ms and "1" is never delivered.
        value.newValue("1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        value.newValue("2");
        // 200 + 499 = 699 ms, one short of delivery, so only the value delivered on add has been
        // seen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(List.of("0"), seen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("0", "2"), seen);
        assertEquals("2", value.getValue());
    }
}
