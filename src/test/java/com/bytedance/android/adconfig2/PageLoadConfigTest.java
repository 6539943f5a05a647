/*
 * Checks PageLoadConfig.Companion.parse, which maps snake_case JSON keys onto fields and throws on
 * bad input instead of returning a failure value.
 */
package com.bytedance.android.adconfig2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageLoadConfigTest {
    @Test
    public void pageLoadConfigParses() {
        // page_load_js is a JSON string that holds its own object, so it is escaped twice here.
        // The parser must decode it as a second layer of JSON.
        PageLoadConfig config = PageLoadConfig.Companion.parse("""
                {"viewing_id": "v1", "token": "t1", "urls": ["http://127.0.0.1/a", "http://127.0.0.1/b"],
                 "reward_token": "r1", "probability_of_duration_update": 0.25, "visit_length": 30,
                 "page_load_js": "{\\"js\\": [\\"scroll()\\"], \\"map\\": {\\"3\\": 1}}"}""");
        assertEquals("v1", config.viewingId);
        assertEquals("t1", config.token);
        assertEquals(List.of("http://127.0.0.1/a", "http://127.0.0.1/b"), config.urls);
        assertEquals("r1", config.rewardToken);
        assertEquals(0.25f, config.probability, 0f);

        // When probability_of_duration_update is absent, the field holds -1.
        assertEquals(-1f, PageLoadConfig.Companion.parse("{}").probability, 0f);
    }

    @Test
    public void malformedConfigThrows() {
        // The first input is truncated. The second decodes, but its page_load_js holds only an
        // empty js list, and it still must throw.
        for (String json : new String[] {"{\"viewing_id\": ", "{\"page_load_js\": \"{\\\"js\\\": []}\"}"}) {
            try {
                PageLoadConfig.Companion.parse(json);
                fail(json);
            } catch (Exception e) {
                // Catching every Exception and then checking its type makes any other exception
                // fail this assertion rather than escape as a test error.
                assertTrue(e instanceof JSONException);
            }
        }
    }
}
