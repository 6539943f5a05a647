/*
 * Checks under Robolectric that DraraTixLog hides debug lines, long ones included, until all
 * logging is switched on. Warnings and errors are always written. Once logging is on, an
 * 8001-character debug message comes out as three lines of 4000, 4000 and 1 characters.
 */
package com.draratix.android.sdk.utility;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DraraTixLogTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Turns ShadowLog's entries for one tag into "priority message" strings, such as "5 careful"
     * for a warning, so a whole list can be compared in one assert.
     */
    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.type + " " + item.msg).collect(Collectors.toList());
    }

    @After
    public void quiet() {
        // Switches logging back off after each test, so the next test starts with debug lines
        // hidden, as its first asserts expect.
        DraraTixLog.setAllLoggingEnabled(context, false);
    }

    @Test
    public void debugLinesOnlyWhileAllLoggingIsEnabled() {
        DraraTixLog.d("hidden");
        DraraTixLog.longDebugLog("DraraTixCore", "hidden");
        DraraTixLog.w("careful");
        DraraTixLog.e("failed");
        assertEquals(List.of(Log.WARN + " careful", Log.ERROR + " failed"), logged("DraraTix"));
        assertEquals(List.of(), logged("DraraTixCore"));

        DraraTixLog.setAllLoggingEnabled(context, true);
        DraraTixLog.d("shown");
        // The index is 2 because the warning and error logged earlier are still held by ShadowLog
        // at 0 and 1.
        assertEquals(Log.DEBUG + " shown", logged("DraraTix").get(2));

        String core = "a".repeat(4000) + "b".repeat(4000) + "c";
        DraraTixLog.longDebugLog("DraraTixCore", core);
        assertEquals(List.of(Log.DEBUG + " " + "a".repeat(4000), Log.DEBUG + " " + "b".repeat(4000), Log.DEBUG + " c"),
                logged("DraraTixCore"));
    }
}
