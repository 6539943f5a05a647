/*
 * Checks WebTrafficHeader.factory.fromJson. A full JSON header fills every field, with button
 * sizes read from nested width and height objects. The optional spinner_tint_color stays null when
 * absent. A null object gives the default grey header. A missing required key makes parsing fail
 * with JSONException. Each test builds its own JSONObject from the HEADER text block, so changes
 * don't carry over between tests.
 */
package com.bytedance.android.webtraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebTrafficHeaderTest {
    private static final String HEADER = """
            {"header_background_color": "#111111", "title_text": "Visit these sites",
             "next_button_text": "Next", "finish_button_text": "Done", "countdown_text": "%s left",
             "finish_button_minimum_size": {"width": 70, "height": 30},
             "next_button_minimum_size": {"width": 65, "height": 25},
             "next_button_color": "#222222", "finish_button_color": "#333333",
             "page_indicator_color": "#444444", "page_indicator_color_selected": "#555555",
             "minimum_header_height": 48, "close_button_color": "#666666", "chevron_color": "#777777"}""";

    @Test
    public void headerParses() throws JSONException {
        WebTrafficHeader header = WebTrafficHeader.factory.fromJson(new JSONObject(HEADER));
        // Colours keep their leading # as given, while the default header's colour has none.
        assertEquals("#111111", header.bgColor);
        assertEquals("Visit these sites", header.titleText);
        assertEquals("%s left", header.countDownText);
        // The width comes from finish_button_minimum_size; the height checked next comes from
        // next_button_minimum_size.
        assertEquals(70, header.finishButtonMinWidth);
        assertEquals(25, header.nextButtonMinHeight);
        assertEquals("#555555", header.pageIndicatorSelectedColor);
        assertEquals(48, header.minimumHeaderHeight);
        assertEquals("#777777", header.getChevronColor());
        // HEADER has no spinner_tint_color, so the field stays null.
        assertNull(header.spinnerColor);

        // put returns the same object, so the key is added in one expression.
        JSONObject withSpinner = new JSONObject(HEADER).put("spinner_tint_color", "#888888");
        assertEquals("#888888", WebTrafficHeader.factory.fromJson(withSpinner).spinnerColor);
    }

    @Test
    public void noHeaderGivesTheGreyOneAndAMissingKeyThrows() throws JSONException {
        WebTrafficHeader grey = WebTrafficHeader.factory.fromJson(null);
        assertEquals("D9D9D9", grey.bgColor);
        assertEquals(55, grey.minimumHeaderHeight);

        JSONObject incomplete = new JSONObject(HEADER);
        incomplete.remove("chevron_color");
        try {
            WebTrafficHeader.factory.fromJson(incomplete);
            // Reached only if parsing succeeds without chevron_color.
            fail();
        } catch (Exception e) {
            // Every exception is caught, so one that is not a JSONException fails this assertTrue
            // instead of escaping the test.
            assertTrue(e instanceof JSONException);
        }
    }
}
