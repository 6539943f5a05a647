/*
 * Feeds JSON offers through Ad2.PARSER and checks which subtype each type yields, the default
 * values filled in, and which problems are reported through the error controller as "type severity
 * message". Some problems are reported but still give a usable ad; malformed offers give a Failure
 * wrapping a JSONException.
 */
package com.bytedance.android.adconfig2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.android.common.ClientErrorType;
import com.bytedance.android.common.Result;
import com.bytedance.android.footer.FooterUIModel;
import com.draratix.android.sdk.analytics.ClientErrorControllerIf;
import com.draratix.android.sdk.utility.DraraTixProperties;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Ad2Test {
    /**
     * Every reported error is appended here, so tests can check both how many there were and their
     * exact text.
     */
    private final List<String> errors = new ArrayList<>();
    private final ClientErrorControllerIf errorController =
            (type, message, severity) -> errors.add(type + " " + severity + " " + message);

    private Ad2 parse(String json) {
        Result<Ad2> result = Ad2.PARSER.parse(json, true, errorController);
        // The collected errors serve as the failure message, so a parse that fails shows what was
        // reported.
        assertTrue(String.valueOf(errors), result instanceof Result.Success);
        return ((Result.Success<Ad2>) result).value;
    }

    @Test
    public void eachOfferKindParses() {
        StandardAd standard = (StandardAd) parse("""
                {"id": "a1", "type": "video", "catalog_frame_url": "http://127.0.0.1/offer",
                 "reward_token": "r1", "show_close_button": true, "allowed_orientation": "landscape",
                 "cancellation_dialog": {"message": "Leave?", "exit": "Exit", "continue": "Stay"}}""");
        assertEquals("a1", standard.getId());
        assertEquals("http://127.0.0.1/offer", standard.getCatalogFrameUrl());
        assertEquals("r1", standard.getRewardToken());
        assertTrue(standard.isShowCloseButton());
        assertSame(Orientation.LANDSCAPE, standard.getAllowedOrientation());
        // With no timeouts in the JSON, the initiation timeout defaults to 8 and the webview
        // timeout to 1200.
        assertEquals(8, standard.getInitiationTimeout());
        assertEquals(1200, standard.getWebviewTimeout());
        // continueText is read from the "continue" key of the dialog.
        assertEquals("Stay", standard.getCancellationDialog().continueText);

        PreloadedAd mraid = (PreloadedAd) parse("""
                {"id": "a2", "type": "mraid", "offer_initiation_timeout_in_seconds": 5,
                 "preloaded_mraid_page_ready_timeout": 12, "preload_player_url": "http://127.0.0.1/player"}""");
        assertEquals("mraid", mraid.getType());
        assertEquals(5, mraid.getInitiationTimeout());
        // preloadTimeout is read from preloaded_mraid_page_ready_timeout, here 12.
        assertEquals(12, mraid.preloadTimeout);
        assertEquals("http://127.0.0.1/player", mraid.preloadPlayerUrl);

        AdWrapper webTraffic = (AdWrapper) parse("""
                {"id": "a3", "type": "web_traffic", "skip_proscenium": true,
                 "footer": {"text": "Sponsored", "background_color": "#101010"}}""");
        assertEquals("a3", webTraffic.getId());
        assertTrue(webTraffic.enabled);
        // skippable reads false even though skip_proscenium is true.
        assertFalse(webTraffic.skippable);
        // With no web_traffic_header in the JSON, the header colour defaults to D9D9D9.
        assertEquals("D9D9D9", webTraffic.webTrafficHeader.bgColor);
        assertEquals("Sponsored", webTraffic.footer.getText());
        assertEquals("#101010", webTraffic.footer.getBackgroundColor());
        // None of the three offers reported any error.
        assertTrue(errors.isEmpty());
    }

    @Test
    public void footerlessWebTrafficTakesItsHeaderColourWithoutTouchingTheSharedEmptyFooter() {
        // With no footer, the parsed footer is empty but its background takes the header colour.
        // The shared empty footer checked next keeps a null background, so it was left unchanged.
        AdWrapper first = (AdWrapper) parse("{\"id\": \"w1\", \"type\": \"web_traffic\"}");
        assertTrue(first.footer.isEmpty());
        assertEquals("D9D9D9", first.footer.getBackgroundColor());
        assertNull(FooterUIModel.Companion.getEmpty().getBackgroundColor());
        // The default form of the required-information screen shares that empty footer.
        assertNull(UserInfoForm.Companion.defaultForm().footer.getBackgroundColor());
    }

    @Test
    public void defaultsAndBadUrls() {
        StandardAd ad = (StandardAd) parse("""
                {"id": "a4", "type": "video", "catalog_frame_url": "no url", "allowed_orientation": "Portrait",
                 "cancellation_dialog": {"message": "Leave?"}}""");
        // An invalid catalog_frame_url falls back to the base URL plus /embedded_offers/player and
        // is reported once with severity 3, while the ad still parses.
        assertEquals(DraraTixProperties.INSTANCE.getBaseUrl() + "/embedded_offers/player", ad.getCatalogFrameUrl());
        assertEquals(List.of(ClientErrorType.HYPRErrorTypeJSONParsingFailure + " 3 URL for catalog_frame_url is invalid"), errors);
        // The capitalised "Portrait" is not taken as portrait, and the orientation becomes ANY.
        assertSame(Orientation.ANY, ad.getAllowedOrientation());
        // A cancellation dialog with only a message, lacking exit and continue, yields no dialog.
        assertNull(ad.getCancellationDialog());

        PreloadedAd mraid = (PreloadedAd) parse("{\"id\": \"a5\", \"type\": \"mraid\", \"offer_initiation_timeout_in_seconds\": 5}");
        // With no page-ready timeout, preloadTimeout takes the initiation timeout of 5.
        assertEquals(5, mraid.preloadTimeout);
        assertNull(mraid.preloadPlayerUrl);
    }

    @Test
    public void malformedOffersFailAndAreReported() {
        // The cases are an offer missing its type, truncated JSON, and a web_traffic offer with an
        // empty header object.
        for (String json : new String[] {
                "{\"id\": \"a6\"}",
                "{\"id\": ",
                "{\"id\": \"a7\", \"type\": \"web_traffic\", \"web_traffic_header\": {}}"}) {
            // Clearing before each case lets the count below check that each case reports exactly
            // once.
            errors.clear();
            Result<Ad2> result = Ad2.PARSER.parse(json, true, errorController);
            assertTrue(json, result instanceof Result.Failure);
            assertTrue(((Result.Failure) result).cause instanceof JSONException);
            assertEquals(1, errors.size());
            // Each such failure is reported as a JSON parsing failure with severity 2.
            assertTrue(errors.get(0), errors.get(0).startsWith(ClientErrorType.HYPRErrorTypeJSONParsingFailure + " 2 "));
        }
    }
}
