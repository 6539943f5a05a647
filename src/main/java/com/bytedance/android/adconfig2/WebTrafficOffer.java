/*
 * Validates and parses a web-traffic offer from JSON into a Result. It returns a Failure with a
 * message and a numeric code for the first rule broken instead of throwing. Checks run in order:
 * viewing id, completion URL, minimum visit time and maximum page-load wait. Then each URL entry
 * goes through WebTrafficUrl's parser and is kept only if it succeeds.
 */
package com.bytedance.android.adconfig2;

import com.bytedance.android.common.Result;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WebTrafficOffer {
    public static final Companion Companion = new Companion(null);
    public final String completionUrl;
    public final String viewingId;
    public final int minimumVisitTime;
    public final int maximumPageLoadWaitTime;
    public final List<WebTrafficUrl> urls;

    public WebTrafficOffer(String completionUrl2, String viewingId2, int minimumVisitTime2, int maximumPageLoadWaitTime2, List<WebTrafficUrl> urls2) {
        Intrinsics.checkParameterIsNotNull(completionUrl2, "completionUrl");
        Intrinsics.checkParameterIsNotNull(viewingId2, "viewingId");
        Intrinsics.checkParameterIsNotNull(urls2, "urls");
        this.completionUrl = completionUrl2;
        this.viewingId = viewingId2;
        this.minimumVisitTime = minimumVisitTime2;
        this.maximumPageLoadWaitTime = maximumPageLoadWaitTime2;
        this.urls = urls2;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Failure codes: 0 for null input or any JSONException, with the exception kept as the
         * cause; 1 for an empty viewing id; 2 for an empty completion URL; 5 for either
         * non-positive time.
         */
        public final Result<WebTrafficOffer> parse(String str) {
            if (str == null) {
                return new Result.Failure("Webtraffic offer has no json to parse", 0, null);
            }
            try {
                JSONObject jSONObject = new JSONObject(str);
                // viewing_id and completion_url are required. A missing key throws JSONException
                // and falls into the code-0 catch, while a present but empty value fails the
                // explicit length checks.
                String string = jSONObject.getString("viewing_id");
                Intrinsics.checkExpressionValueIsNotNull(string, "viewingId");
                if (string.length() == 0) {
                    return new Result.Failure("Webtraffic Viewing ID invalid", 1, null);
                }
                String string2 = jSONObject.getString("completion_url");
                Intrinsics.checkExpressionValueIsNotNull(string2, "completionUrl");
                if (string2.length() == 0) {
                    return new Result.Failure("Webtraffic completion url is empty", 2, null);
                }
                // optInt gives 0 for a missing or non-numeric value, so
                // {"minimum_visit_time_in_seconds":0} and an absent key both fail with code 5.
                int optInt = jSONObject.optInt("minimum_visit_time_in_seconds");
                if (optInt <= 0) {
                    return new Result.Failure("Webtraffic minimum visit wait time is invalid", 5, null);
                }
                int optInt2 = jSONObject.optInt("maximum_page_load_wait_time_in_seconds");
                if (optInt2 <= 0) {
                    return new Result.Failure("Webtraffic maximum page load wait time is invalid", 5, null);
                }
                ArrayList arrayList = new ArrayList();
                JSONArray optJSONArray = jSONObject.optJSONArray("urls");
                if (optJSONArray != null) {
                    int length = optJSONArray.length();
                    for (int i = 0; i < length; i++) {
                        // URL entries that fail to parse are dropped silently, so an offer can
                        // succeed with an empty list. Only a JSONException while reading an
                        // element fails the whole offer.
                        Result<WebTrafficUrl> parse = WebTrafficUrl.Companion.parse(optJSONArray.getString(i));
                        if (parse instanceof Result.Success) {
                            arrayList.add(((Result.Success) parse).value);
                        }
                    }
                }
                return new Result.Success(new WebTrafficOffer(string2, string, optInt, optInt2, arrayList));
            } catch (JSONException e) {
                return new Result.Failure("JSON Exception parsing webtraffic offer", 0, e);
            }
        }
    }
}
