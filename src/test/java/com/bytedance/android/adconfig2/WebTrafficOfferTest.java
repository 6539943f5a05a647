/*
 * Checks WebTrafficOffer.Companion.parse, which returns a Result. It is either a Success with the
 * offer and its URL entries, or a Failure whose numeric code tells which check stopped it.
 */
package com.bytedance.android.adconfig2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.android.common.Result;

import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebTrafficOfferTest {
    @Test
    public void webTrafficOfferParsesAndSkipsBadUrls() {
        Result<WebTrafficOffer> result = WebTrafficOffer.Companion.parse("""
                {"viewing_id": "v1", "completion_url": "http://127.0.0.1/done",
                 "minimum_visit_time_in_seconds": 10, "maximum_page_load_wait_time_in_seconds": 20,
                 "urls": [{"url": "http://127.0.0.1/a", "on_page_load_js": ["scroll()"]}, {"on_page_load_js": []}]}""");
        WebTrafficOffer offer = ((Result.Success<WebTrafficOffer>) result).value;
        assertEquals("v1", offer.viewingId);
        assertEquals("http://127.0.0.1/done", offer.completionUrl);
        assertEquals(10, offer.minimumVisitTime);
        assertEquals(20, offer.maximumPageLoadWaitTime);
        // The second URL entry has no url key, so it is left out instead of failing the offer; two
        // entries in gives one out.
        assertEquals(1, offer.urls.size());
        assertEquals("http://127.0.0.1/a", offer.urls.get(0).url);
        assertEquals(List.of("scroll()"), offer.urls.get(0).onPageLoadJs);
    }

    @Test
    public void eachCheckFailsWithItsCode() {
        // null input fails with code 0.
        assertEquals(0, ((Result.Failure) WebTrafficOffer.Companion.parse(null)).code);
        Result.Failure malformed = (Result.Failure) WebTrafficOffer.Companion.parse("{\"viewing_id\": \"v1\"}");
        // A missing required key also gives code 0, here with a JSONException kept as the cause.
        assertEquals(0, malformed.code);
        assertTrue(malformed.cause instanceof JSONException);
        // Keys that exist but are empty get past JSON reading and are caught by later checks. An
        // empty viewing_id gives code 1, and an empty completion_url gives code 2.
        assertEquals(1, ((Result.Failure) WebTrafficOffer.Companion.parse(
                "{\"viewing_id\": \"\", \"completion_url\": \"c\"}")).code);
        assertEquals(2, ((Result.Failure) WebTrafficOffer.Companion.parse(
                "{\"viewing_id\": \"v\", \"completion_url\": \"\"}")).code);
        // A missing minimum visit time and a missing maximum wait both give code 5. Only the
        // message tells the two apart.
        assertEquals(5, ((Result.Failure) WebTrafficOffer.Companion.parse(
                "{\"viewing_id\": \"v\", \"completion_url\": \"c\", \"maximum_page_load_wait_time_in_seconds\": 20}")).code);
        Result.Failure noWait = (Result.Failure) WebTrafficOffer.Companion.parse(
                "{\"viewing_id\": \"v\", \"completion_url\": \"c\", \"minimum_visit_time_in_seconds\": 10}");
        assertEquals("Webtraffic maximum page load wait time is invalid", noWait.message);
        assertEquals(5, noWait.code);
    }
}
