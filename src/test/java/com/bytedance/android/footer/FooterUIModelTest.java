/*
 * Checks FooterUIModel.Companion.fromJson. A full footer with three images keeps only the first
 * two, a missing min_height defaults to 51, and image fields absent from the JSON come out as 0 or
 * null. A null object gives the shared empty model, and an image without a url is dropped, leaving
 * the text empty and both images null.
 */
package com.bytedance.android.footer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FooterUIModelTest {
    @Test
    public void footerParsesWithUpToTwoImages() throws JSONException {
        FooterUIModel footer = FooterUIModel.Companion.fromJson(new JSONObject("""
                {"text": "Brought to you by", "background_color": "#202020",
                 "images": [{"image": {"url": "http://127.0.0.1/logo.png", "width": 40, "height": 20,
                                       "description": "Logo"}},
                            {"image": {"url": "http://127.0.0.1/badge.png"}},
                            {"image": {"url": "http://127.0.0.1/third.png"}}]}"""));
        assertFalse(footer.isEmpty());
        assertEquals("Brought to you by", footer.getText());
        assertEquals("#202020", footer.getBackgroundColor());
        // The JSON has no min_height, so this is the default.
        assertEquals(51, footer.getMinHeight());
        FooterImage logo = footer.getImage1();
        assertEquals("http://127.0.0.1/logo.png", logo.getUrl());
        assertEquals(40, logo.getWidth());
        assertEquals(20, logo.getHeight());
        assertEquals("Logo", logo.getDescription());
        // The second image had only a url: its width defaults to 0 and its description to null.
        assertEquals(0, footer.getImage2().getWidth());
        assertNull(footer.getImage2().getDescription());
    }

    @Test
    public void noFooterOrNoImageUrl() throws JSONException {
        // Identity, not equality: a null input returns the one shared empty instance.
        assertSame(FooterUIModel.Companion.getEmpty(), FooterUIModel.Companion.fromJson(null));
        assertTrue(FooterUIModel.Companion.fromJson(null).isEmpty());
        FooterUIModel footer = FooterUIModel.Companion.fromJson(
                new JSONObject("{\"min_height\": 60, \"images\": [{\"image\": {\"width\": 40}}, {}]}"));
        assertEquals(60, footer.getMinHeight());
        // Missing text becomes the empty string, not null.
        assertEquals("", footer.getText());
        assertNull(footer.getImage1());
        assertNull(footer.getImage2());
    }
}
