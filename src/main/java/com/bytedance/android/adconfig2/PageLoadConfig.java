/*
 * Parses a page-load configuration from JSON: a viewing id, token, URL list, reward token and
 * probability, plus a nested page-load script. The outer parser reads most keys leniently with opt
 * getters, then hands the "page_load_js" text to PageLoadScript's parser, so a malformed script
 * section fails the whole config. Failures reach the caller as thrown exceptions, not as a result
 * value.
 */
package com.bytedance.android.adconfig2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PageLoadConfig {
    public static final Companion Companion = new Companion(null);
    public final String viewingId;
    public final String token;
    public final List<String> urls;
    public final String rewardToken;
    public final float probability;

    /**
     * viewingId, token, urls, pageLoadJS and rewardToken must be non-null or the constructor
     * throws before assigning anything.
     */
    public PageLoadConfig(String viewingId2, String token2, List<String> urls2, PageLoadScript pageLoadJS, int visitLength, int maximumPageLoadWaitTime, String rewardToken2, float probability2) {
        Intrinsics.checkParameterIsNotNull(viewingId2, "viewingId");
        Intrinsics.checkParameterIsNotNull(token2, "token");
        Intrinsics.checkParameterIsNotNull(urls2, "urls");
        Intrinsics.checkParameterIsNotNull(pageLoadJS, "pageLoadJS");
        Intrinsics.checkParameterIsNotNull(rewardToken2, "rewardToken");
        this.viewingId = viewingId2;
        this.token = token2;
        this.urls = urls2;
        this.rewardToken = rewardToken2;
        this.probability = probability2;
    }

    public static final class PageLoadScript {
        public static final Companion Companion = new Companion(null);

        public PageLoadScript(List<String> js, Map<Integer, Integer> map) {
            Intrinsics.checkParameterIsNotNull(js, "js");
            Intrinsics.checkParameterIsNotNull(map, "map");
        }

        public static final class Companion {
            private Companion() {
            }

            public /* synthetic */ Companion(DefaultConstructorMarker marker) {
                this();
            }

            /**
             * An empty string means "no script" and gives an empty list and an empty map without
             * touching JSON. Otherwise the text must be a JSON object: "js" is optional, but "map"
             * is required, and getJSONObject throws JSONException when it is absent.
             */
            public final PageLoadScript parse(String jsonString) throws JSONException {
                Intrinsics.checkParameterIsNotNull(jsonString, "jsonString");
                if (jsonString.length() == 0) {
                    return new PageLoadScript(new ArrayList(), new HashMap());
                }
                JSONObject jSONObject = new JSONObject(jsonString);
                ArrayList arrayList = new ArrayList();
                JSONArray optJSONArray = jSONObject.optJSONArray("js");
                if (optJSONArray != null) {
                    int length = optJSONArray.length();
                    for (int i = 0; i < length; i++) {
                        arrayList.add(optJSONArray.getString(i));
                    }
                }
                JSONObject jSONObject2 = jSONObject.getJSONObject("map");
                HashMap hashMap = new HashMap();
                // Keys of "map" are decimal integer strings and its values are ints, so
                // {"js":["a()"],"map":{"3":7}} gives js ["a()"] and map {3 -> 7}. A non-numeric
                // key makes Integer.valueOf throw NumberFormatException. Keys such as "3" and "03"
                // become the same Integer, and whichever is iterated last wins.
                Iterator<String> keys = jSONObject2.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    int i2 = jSONObject2.getInt(next);
                    Integer valueOf = Integer.valueOf(next);
                    Intrinsics.checkExpressionValueIsNotNull(valueOf, "Integer.valueOf(key)");
                    hashMap.put(valueOf, Integer.valueOf(i2));
                }
                return new PageLoadScript(arrayList, hashMap);
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * optString returns an empty string for a missing key and optInt returns 0, so an absent
         * viewing_id, token, reward_token, visit_length or wait time never fails the parse.
         */
        public final PageLoadConfig parse(String jsonString) {
            try {
                Intrinsics.checkParameterIsNotNull(jsonString, "jsonString");
                JSONObject jSONObject = new JSONObject(jsonString);
                String optString = jSONObject.optString("viewing_id");
                String optString2 = jSONObject.optString("token");
                ArrayList arrayList = new ArrayList();
                JSONArray optJSONArray = jSONObject.optJSONArray("urls");
                if (optJSONArray != null) {
                    int length = optJSONArray.length();
                    for (int i = 0; i < length; i++) {
                        arrayList.add(optJSONArray.getString(i));
                    }
                }
                PageLoadScript.Companion companion = PageLoadScript.Companion;
                // A missing "page_load_js" becomes an empty string, which PageLoadScript.parse
                // turns into an empty script instead of an error.
                String optString3 = jSONObject.optString("page_load_js");
                Intrinsics.checkExpressionValueIsNotNull(optString3, "json.optString(FIELD_PAGE_LOAD_JS)");
                PageLoadScript parse = companion.parse(optString3);
                int optInt = jSONObject.optInt("visit_length");
                int optInt2 = jSONObject.optInt("maximum_page_load_wait_time_in_seconds");
                String optString4 = jSONObject.optString("reward_token");
                // -1.0 is used when "probability_of_duration_update" is missing or not numeric, so
                // callers can tell it apart from a supplied 0.0. The double is narrowed to float.
                float optDouble = (float) jSONObject.optDouble("probability_of_duration_update", -1.0d);
                Intrinsics.checkExpressionValueIsNotNull(optString, "viewingId");
                Intrinsics.checkExpressionValueIsNotNull(optString2, "token");
                Intrinsics.checkExpressionValueIsNotNull(optString4, "rewardToken");
                return new PageLoadConfig(optString, optString2, arrayList, parse, optInt, optInt2, optString4, optDouble);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows checked exceptions such as JSONException without declaring them.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
