/*
 * Checks that ProgressTracker fans each event out to all its listeners in the order they were
 * added. Start, each quartile and a repeated pause fire only once, and onClose after onSkip
 * reaches no listener. Each listener is a proxy that records "name method arg".
 */
package com.bytedance.android.tracking;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ProgressTrackerTest {
    private final List<String> events = new ArrayList<>();

    private VideoEventListener recorder(String name) {
        return (VideoEventListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {VideoEventListener.class},
                (proxy, method, args) -> {
                    events.add(name + " " + method.getName() + (args == null ? "" : " " + args[0]));
                    return null;
                });
    }

    @Test
    public void progressIsFannedOutOnceEach() {
        ProgressTracker tracker = new ProgressTracker();
        tracker.addTracker(recorder("a"));
        tracker.addTracker(recorder("b"));

        // 2500 of 10000 ms starts playback and reports whole second 2; no first quartile is sent
        // at exactly a quarter.
        tracker.trackProgress(10000, 2500);
        // Going back to 0 reports second 0, but start is not repeated.
        tracker.trackProgress(10000, 0);
        // A zero duration sends nothing.
        tracker.trackProgress(0, 9000);
        // At 8000 ms every quartile passed so far is sent in order, once each, and then second 8.
        tracker.trackProgress(10000, 8000);
        // 8900 ms is still second 8, so nothing is sent.
        tracker.trackProgress(10000, 8900);
        tracker.onPause();
        // The second pause is dropped.
        tracker.onPause();
        tracker.onSkip();
        tracker.onClose();
        assertEquals(Arrays.asList(
                "a onStart", "b onStart", "a onSecond 2", "b onSecond 2",
                "a onSecond 0", "b onSecond 0",
                "a onFirstQuartile", "b onFirstQuartile", "a onMidpoint", "b onMidpoint",
                "a onThirdQuartile", "b onThirdQuartile", "a onSecond 8", "b onSecond 8",
                "a onPause", "b onPause", "a onSkip", "b onSkip"), events);
    }
}
