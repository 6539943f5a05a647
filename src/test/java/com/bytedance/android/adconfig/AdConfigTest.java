/*
 * Checks the rules AdConfig.Entry.of applies when it expands one network, format, size and id list
 * into zero, one or two entries, and how pickId chooses among the ids.
 */
package com.bytedance.android.adconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.android.adconfig.AdTypes.AdFormat;
import com.bytedance.android.adconfig.AdTypes.AdSize2;
import com.hot.tower.adplat.AdNetworkType;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AdConfigTest {
    @Test
    public void entriesFollowTheFormatAndSizeRules() {
        // Audience Network natives come only in SMALL or MEDIUM.
        assertTrue(AdConfig.Entry.of(AdNetworkType.FAN, AdFormat.NATIVE, AdSize2.FULLSCREEN, "n").isEmpty());
        // A SMALL Audience Network native gives exactly one entry.
        assertEquals(1, AdConfig.Entry.of(AdNetworkType.FAN, AdFormat.NATIVE, AdSize2.SMALL, "n").size());
        // Interstitials and rewarded videos are full screen, whatever size is given.
        assertSame(AdSize2.FULLSCREEN, AdConfig.Entry.of(AdNetworkType.ADMOB, AdFormat.INTERSTITIAL, AdSize2.SMALL, "i").get(0).size);
        assertSame(AdSize2.FULLSCREEN, AdConfig.Entry.of(AdNetworkType.ADMOB, AdFormat.REWARDEDVIDEO, null, "r").get(0).size);
        // No size: one MEDIUM and one SMALL entry.
        List<AdConfig.Entry> both = AdConfig.Entry.of(AdNetworkType.ADMOB, AdFormat.BANNER, null, "b");
        // Entries come out in a fixed order, MEDIUM first and then SMALL.
        assertEquals(Arrays.asList(AdSize2.MEDIUM, AdSize2.SMALL), Arrays.asList(both.get(0).size, both.get(1).size));

        // Which of several ids pickId returns is not fixed, so the test only checks that the
        // result is one of them.
        assertTrue(Arrays.asList("a", "b").contains(AdConfig.Entry.of(AdNetworkType.ADMOB, AdFormat.BANNER, AdSize2.SMALL, "a", "b").get(0).pickId()));
        // An entry built with no ids yields null from pickId.
        assertNull(AdConfig.Entry.of(AdNetworkType.ADMOB, AdFormat.BANNER, AdSize2.SMALL).get(0).pickId());
    }
}
