package com.bytedance.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bytedance.android.utils.Extensions.Common.JsonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtensionsTest {
    @Test
    public void parsesColoursWithOrWithoutHashAndBadOnesAsTransparent() {
        assertEquals(0xFFD9D9D9, JsonUtils.parseColor("D9D9D9"));
        assertEquals(0xFF102030, JsonUtils.parseColor("#102030"));
        assertEquals(0x80FF0000, JsonUtils.parseColor("#80FF0000"));
        assertEquals(0, JsonUtils.parseColor(""));
        assertEquals(0, JsonUtils.parseColor("#12"));
        assertEquals(0, JsonUtils.parseColor("GGGGGG"));
    }

    @Test
    public void readsOptionalStringsAsTextOrNull() throws Exception {
        JSONObject json = new JSONObject("{\"title\":\"Hi\",\"none\":null,\"rule\":{\"interval\":2},\"count\":3}");
        assertEquals("Hi", JsonUtils.optStringOrNull(json, "title"));
        assertNull(JsonUtils.optStringOrNull(json, "none"));
        assertNull(JsonUtils.optStringOrNull(json, "missing"));
        assertEquals(2, new JSONObject(JsonUtils.optStringOrNull(json, "rule")).getInt("interval"));
        assertEquals("3", JsonUtils.optStringOrNull(json, "count"));
    }
}
