/*
 * Parses one web-traffic URL entry into a Result instead of throwing: a required "url" plus
 * optional "on_page_load_js" script strings.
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

public final class WebTrafficUrl {
    public static final Companion Companion = new Companion(null);
    public final String url;
    public final List<String> onPageLoadJs;

    /**
     * Both arguments must be non-null. The script list is stored as given, so anyone else holding
     * that list sees later changes to it.
     */
    public WebTrafficUrl(String url2, List<String> onPageLoadJS) {
        Intrinsics.checkParameterIsNotNull(url2, "url");
        Intrinsics.checkParameterIsNotNull(onPageLoadJS, "onPageLoadJS");
        this.url = url2;
        this.onPageLoadJs = onPageLoadJS;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Null or empty input fails with code 0 before any JSON work. Malformed JSON or a missing
         * "url" key fails with code 1 and carries the JSONException as the cause.
         */
        public final Result<WebTrafficUrl> parse(String str) {
            Result<WebTrafficUrl> result;
            if (str == null || str.length() == 0) {
                return new Result.Failure("Webtraffic URL json is null or empty", 0, null);
            }
            try {
                JSONObject jSONObject = new JSONObject(str);
                String string = jSONObject.getString("url");
                ArrayList arrayList = new ArrayList();
                // An absent or non-array "on_page_load_js" leaves the script list empty, so
                // {"url":"u"} succeeds with url "u" and no scripts. The list keeps the array's
                // order.
                JSONArray optJSONArray = jSONObject.optJSONArray("on_page_load_js");
                if (optJSONArray != null) {
                    int length = optJSONArray.length();
                    for (int i = 0; i < length; i++) {
                        arrayList.add(optJSONArray.getString(i));
                    }
                }
                Intrinsics.checkExpressionValueIsNotNull(string, "url");
                result = new Result.Success(new WebTrafficUrl(string, arrayList));
            } catch (JSONException e) {
                result = new Result.Failure("JSON Exception parsing Webtraffic URL.", 1, e);
            }
            return result;
        }
    }
}
