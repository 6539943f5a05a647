/*
 * Checks that AdExtras.Companion.fromJson reads forVideo and customData from a JSON object, and
 * that a missing forVideo fails with JSONException.
 */
package com.bytedance.android.om;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdExtrasTest {
    @Test
    public void adExtrasParse() {
        AdExtras extras = AdExtras.Companion.fromJson("{\"forVideo\": true, \"customData\": \"campaign-7\"}");
        assertTrue(extras.forVideo);
        assertEquals("campaign-7", extras.customData);

        AdExtras plain = AdExtras.Companion.fromJson("{\"forVideo\": false, \"customData\": null}");
        assertFalse(plain.forVideo);
        // A JSON null customData becomes a Java null rather than the string "null".
        assertNull(plain.customData);
    }

    @Test
    public void missingForVideoThrows() {
        // fail() throws AssertionError, which is not an Exception, so it escapes the catch; only
        // exceptions from fromJson reach the type check.
        try {
            AdExtras.Companion.fromJson("{\"customData\": \"x\"}");
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof JSONException);
        }
    }
}
