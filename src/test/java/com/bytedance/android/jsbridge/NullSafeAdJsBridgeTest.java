/*
 * Checks that NullSafeAdJsBridge forwards each call to its AdJsBridge delegate with the same
 * arguments, and drops calls once the delegate is set to null.
 */
package com.bytedance.android.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.bytedance.android.testing.Recorder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class NullSafeAdJsBridgeTest {
    @Test
    public void passesPageCallsToTheDelegateAndDropsThemWithoutOne() {
        List<String> calls = new ArrayList<>();
        NullSafeAdJsBridge bridge = new NullSafeAdJsBridge(Recorder.of(AdJsBridge.class, calls));
        bridge.setClosable(true);
        bridge.startWebtraffic("{}");
        bridge.payoutComplete();
        // Calls reach the recorder in order, written as name[args].
        assertEquals("[setClosable[true], startWebtraffic[{}], payoutComplete[]]", calls.toString());

        bridge.setDelegate(null);
        bridge.closeAd();
        bridge.abort("gone");
        // Still three: closeAd and abort were dropped.
        assertEquals(3, calls.size());
        // A null argument is refused even while calls are dropped.
        assertThrows(NullPointerException.class, () -> bridge.presentDialog(null));
    }
}
