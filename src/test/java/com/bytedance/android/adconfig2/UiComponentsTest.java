/*
 * Checks UiComponents.Companion.parse, which never fails. Missing, null or wrongly typed input
 * falls back to defaults, and the keys that are given override only their own fields.
 */
package com.bytedance.android.adconfig2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UiComponentsTest {
    private static final String NO_AD_TITLE =
            "This ad is not available based on your response. Tap close or the back key to continue.";

    @Test
    public void uiComponentsParse() {
        UiComponents components = UiComponents.Companion.parse("""
                {"no_ad": {"title_size": 14, "title_color": "#000000"},
                 "user_info_form": {"title": "Tell us about you", "footer": {"text": "Why we ask"}}}""");
        // no_ad gave no title, so the default text stays, while title_size and title_color come
        // from the input.
        assertEquals(NO_AD_TITLE, components.noAd.title);
        assertEquals("#000000", components.noAd.titleColor);
        assertEquals(14, components.noAd.titleSize);
        assertEquals("Tell us about you", components.userInfoForm.title);
        // The form's title size defaults to 16. The footer gets a minimum height of 51 although
        // only its text was given.
        assertEquals(16, components.userInfoForm.titleSize);
        assertEquals("Why we ask", components.userInfoForm.footer.getText());
        assertEquals(51, components.userInfoForm.footer.getMinHeight());
    }

    @Test
    public void missingOrBadInputGivesTheDefaults() {
        // null, a string no_ad, and a numeric no_ad all give the defaults. In the third input,
        // user_info_form's title x is also missing from the result, so one bad section drops the
        // whole parse rather than only itself.
        for (String json : new String[] {null, "{\"no_ad\": \"x\"}", "{\"user_info_form\": {\"title\": \"x\"}, \"no_ad\": 3}"}) {
            UiComponents components = UiComponents.Companion.parse(json);
            assertEquals(NO_AD_TITLE, components.noAd.title);
            assertEquals(18, components.noAd.titleSize);
            assertEquals("", components.userInfoForm.title);
            assertTrue(components.userInfoForm.footer.isEmpty());
        }
    }
}
